/*
 * Abstract base with an id, two timestamps defaulting to now, and a no-op update.
 */
package au.com.melmeren.model

import java.util.Date

abstract class TimedEntity(
        private val id: String,
        private val creationTime: Date = Date(),
        private val lastUpdateTime: Date = Date()
) {
    open fun update(item: Any?) {}
}
