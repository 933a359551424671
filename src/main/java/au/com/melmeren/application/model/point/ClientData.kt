package au.com.melmeren.application.model.point

/**
 * The device's state sent with a rules request; [speed] is in km/h.
 */
data class ClientData(
    val clientReference: String,
    val locationMethod: String,
    val batteryLevel: String,
    val screenState: String,
    val deviceDescription: String,
    val osVersion: String,
    val speed: Float
)
