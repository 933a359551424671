/*
 * refresh makes two requests in sequence, the second to the sdkConfigUrl that the first returns.
 * Every failure becomes one error value, which is logged and broadcast before it is returned. A
 * null result means everything was stored.
 */
package au.com.melmeren.point.background

import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.BDRemoteConfigError
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.api.GlobalConfigService
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.net.engine.EngineConfig
import au.com.melmeren.point.net.engine.Logger
import java.net.URL
import java.util.UUID

/**
 * Fetches a project's global config and then its remote config, and stores them: the endpoints and
 * settings in [EngineConfig], the chat assistant's URL and key in [AppConfig]. Nothing is stored
 * unless both arrive; a failure is broadcast as a [BDRemoteConfigError].
 */
object ConfigRefresher {
    suspend fun refresh(apiKey: String?, service: GlobalConfigService, engineConfig: EngineConfig,
                        appConfig: AppConfig, log: Logger): BDRemoteConfigError? {
        val error = try {
            // A null apiKey throws here, and the catch below turns it into a refresh error.
            val global = service.fetchGlobalConfig(apiKey ?: throw IllegalStateException("No project id"))
            val globalConfig = global.body()
            if (!global.isSuccessful || globalConfig == null) {
                BDRemoteConfigError("Global config not found for $apiKey: ${global.code()}")
            } else {
                // A malformed sdkConfigUrl, or an apiKey that is not a UUID, throws here after the
                // global config has already been fetched. The catch reports it.
                val remote = RetrofitServiceFactory.createRemoteConfigService(URL(globalConfig.sdkConfigUrl))
                    .fetchRemoteConfig(UUID.fromString(apiKey))
                val remoteConfig = remote.body()
                if (!remote.isSuccessful || remoteConfig == null) {
                    BDRemoteConfigError("Remote config not found for $apiKey: ${remote.code()}")
                } else {
                    engineConfig.endpointUrl = globalConfig.pointApiUrl
                    engineConfig.notificationUrl = globalConfig.notificationUrl
                    engineConfig.sdkConfigUrl = globalConfig.sdkConfigUrl
                    engineConfig.remoteConfig = remoteConfig
                    // Both chat values are written even when null, and a null string removes the
                    // preference. A project without an assistant therefore clears any earlier
                    // values.
                    appConfig.chatApiUrl = globalConfig.rezolveChatApiUrl
                    appConfig.chatApiKey = globalConfig.rezolveChatApiKey
                    log.log("Config refreshed for $apiKey")
                    null
                }
            }
        } catch (e: Exception) {
            // Catches every Exception, including network I/O failures from either request.
            BDRemoteConfigError("Config refresh failed: $e")
        }
        // Only an error is logged and broadcast, through the application context that AppConfig
        // holds.
        error?.let {
            log.log(it.reason)
            DeviceStatusHelper.broadcastError(it, appConfig.context)
        }
        return error
    }
}
