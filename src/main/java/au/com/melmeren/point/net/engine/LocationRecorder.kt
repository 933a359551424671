package au.com.melmeren.point.net.engine

import android.location.Location

/**
 * Keeps the device's current speed from the fixes the engine accepts: the fix's own speed when it
 * has one, else the distance from the previous fix over the time between them.
 */
object LocationRecorder {
    private var last: Location? = null

    /** Metres per second; NaN until known. */
    @Volatile
    var speed: Speed = Speed()
        private set

    @JvmStatic
    @Synchronized
    fun record(location: Location) {
        val previous = last
        speed = when {
            location.hasSpeed() -> Speed(location.speed, if (location.hasSpeedAccuracy()) location.speedAccuracyMetersPerSecond else -1f)
            previous != null && location.time > previous.time ->
                Speed(previous.distanceTo(location) * 1000f / (location.time - previous.time), -1f)
            else -> speed
        }
        last = Location(location)
    }
}
