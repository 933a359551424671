package au.com.melmeren.application.model.point

import au.com.melmeren.model.geo.Location

/**
 * A crash log with the device's state when it happened.
 */
data class RemoteDeviceDataLogEntry(
    val location: Location,
    val deviceId: String,
    val installRef: String,
    val batteryPercentage: String,
    val screenOn: String,
    val speed: String,
    val phoneModel: String,
    val stackTrace: String
)
