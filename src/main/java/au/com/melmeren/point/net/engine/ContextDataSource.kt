package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo

/**
 * Supplies Android app and device context, such as application state, to the engine.
 */
class ContextDataSource(
     private val context: Context
) : EngineDataSource {
    /**
     * A new DeviceInfo is built on each call. App info and app state are derived from the stored
     * context.
     */
    override fun getDeviceInfo() = DeviceInfo()

    override fun getAppInfo() = AppInfo.generate(context)

    override suspend fun fetchAppState() = AppState.createMinimal(context)

    /**
     * This is not an EngineDataSource override. It exposes the detailed app state separately.
     */
    suspend fun fetchAppStateDetails() = AppState.create(context)
}
