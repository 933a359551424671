package au.com.melmeren.point.net.engine

/**
 * What the location timers call when they expire.
 */
interface StarvationCheckable {
    /** No fix came for too long, or motion may have changed: choose the updates again. */
    fun checkMotion()

    /** A pause of the updates has ended. */
    fun resumeLocationUpdates()

    /** The burst of GPS updates has lasted its time. */
    fun onGpsStop()
}
