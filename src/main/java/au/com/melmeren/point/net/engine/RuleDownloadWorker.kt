/*
 * Downloads rules as a background work step. It builds a rules request from the stored engine
 * configuration, the last filtered location, device state and the "reason" input value. It posts
 * that request as JSON to the configured endpoint and passes a successful body to the rule
 * repository's processor. Each HTTP outcome maps to a WorkManager result: 404 and 403 record a
 * fixed error code and fail without retry, other non-success codes and an empty body retry, and
 * any exception is logged, recorded and retried.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.application.model.point.ClientData
import au.com.melmeren.application.model.point.PointRequest.RulesRequest
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.CancellationException

/**
 * Worker to perform downloading of Rules in the
 * Rule Download WorkRequest
 *
 */
internal class RuleDownloadWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    /**
     * Codes recorded in the rule repository in place of the raw HTTP message when the server
     * answers 404 or 403.
     */
    companion object {
        const val NOT_FOUND_ERROR_CODE = "3"
        const val NOT_AUTHORISED_ERROR_CODE = "16"
    }

    /**
     * Runs on the IO dispatcher because the HTTP call below is made synchronously with execute(),
     * which blocks the calling thread.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // Fetched outside the try so both catch blocks can record errors against it.
        val ruleRepository =
            RuleRepository.getInstance(applicationContext)
        try {
            val sdkConfig = EngineConfig.getInstance(applicationContext)
            val request = buildRulesRequest(
                applicationContext,
                inputData,
                sdkConfig.lastLocation
            )

            // When no endpoint URL is configured, the let block is skipped and control falls
            // through to the throw below.
            sdkConfig.endpointUrl?.let { endpointUrl ->
                val adapter =
                    MoshiProvider.moshi().adapter(RulesRequest::class.java)
                val json = adapter.toJson(request)
                val type = "application/json".toMediaTypeOrNull()
                val httpReq = Request.Builder()
                    .addHeader("Serialization-Type", "json")
                    .url(endpointUrl)
                    .post(json.toRequestBody(type))
                    .build()
                val httpResponse =
                    RetrofitServiceFactory.getPlainClient()
                        .newCall(httpReq).execute()
                // use closes the response and its body once a result is chosen, on every branch.
                return@withContext httpResponse.use {
                    DebugLog.log(
                        "RulesDownload response: $httpResponse",
                        applicationContext,
                        true,
                        true
                    )
                    when {
                        // Branch order matters: 404 and 403 are matched before the generic
                        // non-success check, so they fail permanently instead of being retried.
                        httpResponse.code == 404 -> {
                            ruleRepository.recordError(
                                NOT_FOUND_ERROR_CODE
                            )
                            Result.failure()
                        }
                        httpResponse.code == 403 -> {
                            ruleRepository.recordError(
                                NOT_AUTHORISED_ERROR_CODE
                            )
                            Result.failure()
                        }
                        !httpResponse.isSuccessful -> {
                            // Any other unsuccessful status stores the HTTP reason phrase and asks
                            // WorkManager to run the work again later.
                            ruleRepository.recordError(httpResponse.message)
                            Result.retry()
                        }
                        else -> {
                            // string() reads the whole body into memory, and the body can be
                            // consumed only once, inside use.
                            val jsonResponse =
                                httpResponse.body?.string()
                            if (jsonResponse != null) {
                                ruleRepository.ruleProcessor.process(
                                    jsonResponse
                                )
                                Result.success()
                            } else {
                                Result.retry()
                            }
                        }
                    }
                }
            }
            // Reached only when the endpoint URL is null. The generic handler below catches this,
            // so a missing URL is recorded and retried.
            throw IllegalStateException("Endpoint url missing")
        } catch (e: CancellationException) {
            DebugLog.log(
                "RuleDownload cancelled",
                applicationContext,
                true,
                true
            )
            // A cancelled download reports success, so WorkManager does not schedule it again.
            return@withContext Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            DebugLog.log(
                "Exception while downloading rules ${e.stackTraceToString()}",
                applicationContext,
                true,
                true
            )
            // e.message may be null; it is passed to recordError unchanged.
            ruleRepository.recordError(e.message)
            return@withContext Result.retry()
        }
    }


    private fun buildRulesRequest(
        context: Context,
        inputData: Data,
        filteredLocation: FilteredLocation
    ): RulesRequest {
        // A missing API key becomes an empty string in the credentials rather than stopping the
        // request.
        val engineConfig = EngineConfig.getInstance(context)
        val deviceCredentials = DeviceCredentials(
            engineConfig.apiKey ?: "",
            "Android"
        )
        val clientData = buildClientData(
            context,
            filteredLocation.provider
        )

        return RulesRequest(
            client = clientData,
            point = filteredLocation.point,
            ruleset = engineConfig.ruleVersion,
            version = DeviceStatusHelper.getVersion(),
            deviceCredentials = deviceCredentials,
            reason = inputData.getString("reason")
        )
    }

    private fun buildClientData(
        context: Context,
        locationMethod: String
    ): ClientData {

        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        // Sent as the text "true" or "false", depending on whether the device is interactive.
        val screenState = pm.isInteractive.toString()
        // A NaN magnitude is sent as 0; otherwise meters per second are scaled by 3.6, so 10 m/s
        // becomes 36 km/h.
        val speed = LocationRecorder.speed.magnitude
        // m/s to km/h
        val speedInKmH =
            if (!speed.isNaN()) speed * 3.6F else 0.0F

        val obfuscatedInstallRef =
            ServiceManagerWorker.getInstance(context).getInstallRef()
        val batteryLevel =
            DeviceStatusHelper.getBatteryLevel(context)
                .toString()
        // Manufacturer and model joined by an underscore.
        val deviceDescription = "${Build.MANUFACTURER}_${Build.MODEL}"
        val osVersion =
            Build.VERSION.RELEASE

        return ClientData(
            clientReference = obfuscatedInstallRef,
            locationMethod = locationMethod,
            batteryLevel = batteryLevel,
            screenState = screenState,
            deviceDescription = deviceDescription,
            osVersion = osVersion,
            speed = speedInKmH
        )
    }
}
