package au.com.melmeren.point.net.engine

/**
 * Hears the device start moving, and the proximity to fences ask for another location mode.
 */
interface LocationEventListener {
    fun onMotionDetected(activityLevel: Double)

    fun onLocationModeSwitch(toMode: ModeState)
}
