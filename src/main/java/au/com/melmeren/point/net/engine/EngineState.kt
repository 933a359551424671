package au.com.melmeren.point.net.engine

/**
 * Whether geo-triggering runs; the location engine drops every fix while it does not.
 */
object EngineState {
    @JvmField
    @Volatile
    var isRunning = false
}
