package au.com.melmeren.model

/**
 * How the device's user travels; the location engine picks its update rates from it.
 */
enum class TransportMode {
    DEFAULT,
    AUTOMOTIVE,
    RETAIL
}
