package au.com.melmeren.util.id

import java.util.UUID

/**
 * This class provides functionality for ID generation using UUID.
 */
internal class UuidGenerator {

    /**
     * Random UUID rendered as a 36-character hyphenated string.
     */
    fun generateId(): String {
        return UUID.randomUUID().toString()
    }
}
