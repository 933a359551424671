/*
 * Refreshes the global configuration endpoints in a WorkManager job. It builds a service for the
 * configured global-config URL and hands it, with the API key, EngineConfig, AppConfig and a log,
 * to ConfigRefresher.refresh on the IO dispatcher.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.net.engine.EngineConfig
import au.com.melmeren.point.net.engine.LogContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GlobalConfigRefreshWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val log = LogContext(applicationContext)
        log.log("Refreshing GlobalConfig endpoints")
        val engineConfig = EngineConfig.getInstance(applicationContext)
        val globalConfigService =
            RetrofitServiceFactory.createGlobalConfigService(engineConfig.globalConfigUrl)
        val appConfig = AppConfig(applicationContext)
        withContext(Dispatchers.IO) {
            ConfigRefresher.refresh(
                engineConfig.getApiKey(),
                globalConfigService,
                engineConfig,
                appConfig,
                log
            )
        }
        // Success is returned whenever refresh returns normally; an exception thrown from it
        // propagates out of doWork instead.
        return Result.success()
    }

    companion object
}
