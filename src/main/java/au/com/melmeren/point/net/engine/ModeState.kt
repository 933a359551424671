package au.com.melmeren.point.net.engine

/**
 * The accuracy of the location updates requested: none, low or high.
 */
enum class ModeState {
    NONE,
    LOW,
    HIGH
}

/**
 * Holds the current [ModeState]; NONE until updates are requested.
 */
class LocationModeTracker {
    @Volatile
    var mode: ModeState = ModeState.NONE

    fun isMode(state: ModeState) = mode == state
}
