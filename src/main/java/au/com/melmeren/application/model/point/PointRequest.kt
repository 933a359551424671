package au.com.melmeren.application.model.point

import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.model.geo.Point
import au.com.melmeren.util.Version

/**
 * The requests the SDK posts to the platform's point API.
 */
sealed class PointRequest {
    /**
     * Asks for the rules near [point]; [ruleset] is the version of the rules the device holds.
     */
    data class RulesRequest(
        val client: ClientData,
        val point: Point,
        val ruleset: String?,
        val version: Version,
        val deviceCredentials: DeviceCredentials,
        val reason: String?
    ) : PointRequest()

    data class DataLogRequest(
        val dataLog: RemoteDeviceDataLogEntry,
        val version: Version,
        val deviceCredentials: DeviceCredentials
    ) : PointRequest()
}
