package au.com.melmeren

import android.content.Context
import au.com.melmeren.point.model.CrossedFenceDetails
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the fences that the device has crossed, for the rules that count crossings.
 */
class Notifier(@Suppress("unused") private val context: Context) {

    fun recordCrossing(fenceId: String, details: CrossedFenceDetails) {
        crossings[fenceId] = details
    }

    fun removeFence(fenceId: String) {
        crossings.remove(fenceId)
    }

    companion object {
        internal val crossings = ConcurrentHashMap<String, CrossedFenceDetails>()
    }
}
