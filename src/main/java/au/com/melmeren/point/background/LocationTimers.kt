package au.com.melmeren.point.background

import android.os.Handler
import android.os.Looper
import au.com.melmeren.point.net.engine.StarvationCheckable

/**
 * The location engine's three timers, run on the main thread. Each has at most one pending run:
 * scheduling it again replaces the earlier one.
 */
class LocationTimers(private val engine: StarvationCheckable) {
    private val handler = Handler(Looper.getMainLooper())
    private val gpsStop = Runnable { engine.onGpsStop() }
    private val starvationCheck = Runnable { engine.checkMotion() }
    private val locationResume = Runnable { engine.resumeLocationUpdates() }

    fun scheduleGpsStop(delayMillis: Long) = schedule(gpsStop, delayMillis)
    fun scheduleStarvationCheck(delayMillis: Long) = schedule(starvationCheck, delayMillis)
    fun scheduleLocationResume(delayMillis: Long) = schedule(locationResume, delayMillis)
    fun cancelGpsStop() = handler.removeCallbacks(gpsStop)
    fun cancelStarvationCheck() = handler.removeCallbacks(starvationCheck)
    fun cancelLocationResume() = handler.removeCallbacks(locationResume)

    private fun schedule(task: Runnable, delayMillis: Long) {
        handler.removeCallbacks(task)
        handler.postDelayed(task, delayMillis)
    }
}
