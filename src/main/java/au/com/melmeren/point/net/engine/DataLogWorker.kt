/*
 * Runs as background work that posts a crash report to the endpoint given in its input data.
 * doWork builds a data-log entry from the device's current state and the input stack trace, turns
 * it into JSON with Moshi and posts it with the timeout client from RetrofitServiceFactory. Any
 * response counts as success, whatever its status code. An IOException asks WorkManager for a
 * retry, and any other throwable ends the work as a failure.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.application.model.credentials.DeviceCredentials
import au.com.melmeren.application.model.point.PointRequest
import au.com.melmeren.application.model.point.RemoteDeviceDataLogEntry
import au.com.melmeren.model.geo.Point
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.data.MoshiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Locale

class DataLogWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    /**
     * The synchronous execute and the system service reads all run on the IO dispatcher.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            DebugLog.log("Sending crash log", applicationContext, true, true)

            val dataLogRequest =
                createDataLogRequest()

            // A missing endpoint throws an IllegalStateException, which is not an IOException, so
            // it ends in Result.failure rather than a retry.
            val endpoint = inputData.getString("endpoint") ?: throw  IllegalStateException("Endpoint url missing")
            val requestAdapter = MoshiProvider.moshi().adapter(PointRequest.DataLogRequest::class.java)
            val bodyString = requestAdapter.toJson(dataLogRequest)

            DebugLog.log("DataLog request: $bodyString", applicationContext, true, true)

            val client = RetrofitServiceFactory.getTimeoutClient()

            val mediaType = "application/json".toMediaTypeOrNull()
            val body = bodyString.toRequestBody(mediaType)
            val httpRequest = okhttp3.Request.Builder()
                .addHeader("Serialization-Type", "json")
                .url(endpoint)
                .post(body).build()

            // use closes the response even though its body is never read.
            client.newCall(httpRequest).execute().use { response ->

                DebugLog.log("Crash log sent: $response", applicationContext, true, true)
            }

            return@withContext Result.success()
        } catch (e: IOException) {
            // Network problems are transient, so the work is retried
            DebugLog.log("Network error while sending crash log: $e", applicationContext, true, true)
            return@withContext Result.retry()
        } catch (e: Throwable) {
            DebugLog.log("Exception while sending crash log: $e", applicationContext, true, true)
            return@withContext Result.failure()
        }
    }

    private fun createDataLogRequest(): PointRequest.DataLogRequest {

        val speed = LocationRecorder.speed
        // The magnitude is multiplied by 3.6 and formatted to one decimal place, so 10.0 gives
        // "36.0". Locale.US keeps the decimal mark a dot whatever the device locale is.
        val speedString = String.format(Locale.US, "%.1f", speed.magnitude * 3.6)

        // If the passive provider has no last fix, or the location permission is missing, an empty
        // Location is used instead. The report is still sent, with zero latitude, longitude,
        // accuracy and altitude.
        val lastKnownLocation = try {
            val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.getLastKnownLocation(
                LocationManager.PASSIVE_PROVIDER
            ) ?: Location("")
        } catch (e: SecurityException) {
            Location("")
        }
        val location = au.com.melmeren.model.geo.Location().apply {
            this.accuracy = lastKnownLocation.accuracy
            this.point = Point(
                lastKnownLocation.latitude,
                lastKnownLocation.longitude
            )
            this.altitude = lastKnownLocation.altitude
        }
        val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isInteractive is sent as the string "true" or "false".
        val screenOn = powerManager.isInteractive.toString()
        val deviceCredentials =
            DeviceCredentials(
                AppConfig(applicationContext)
                    .deviceId, "Android"
            )
        val dataLog = RemoteDeviceDataLogEntry(
            location = location,
            deviceId = AppConfig(applicationContext)
                .deviceId,
            installRef = ServiceManagerWorker.getInstance(applicationContext).getInstallRef(),
            batteryPercentage = DeviceStatusHelper.getBatteryLevel(applicationContext).toString(),
            screenOn = screenOn,
            speed = speedString,
            phoneModel = "${Build.MANUFACTURER}_${Build.MODEL}",
            stackTrace = inputData.getString("stacktrace")!!
        )

        return PointRequest.DataLogRequest(dataLog, DeviceStatusHelper.getVersion(), deviceCredentials)
    }
}
