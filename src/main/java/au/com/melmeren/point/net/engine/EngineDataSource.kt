package au.com.melmeren.point.net.engine

import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo

/**
 * What the engine needs to know of the app and the device to build its events.
 */
interface EngineDataSource {
    fun getDeviceInfo(): DeviceInfo
    fun getAppInfo(): AppInfo
    suspend fun fetchAppState(): AppState
}
