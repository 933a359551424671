/*
 * Sends one trigger event to the notification service from a WorkManager job running on the IO
 * dispatcher. The event arrives as JSON under the "event" input key. It is first written to the
 * local notifications store, then a copy stamped with the current submission time is posted. The
 * stored row is deleted only after a successful response. An error response or any caught
 * exception instead calls NotificationCleanup.clear().
 */
package au.com.melmeren.point.background

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.net.engine.EngineConfig
import au.com.melmeren.point.net.engine.LogContext
import au.com.melmeren.point.net.engine.event.EventNotification
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

class BackgroundNotificationWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val log = LogContext(applicationContext)
        val engineConfig = EngineConfig.getInstance(applicationContext)
        // Without a notification URL no request can be built, and failure() stops this work without a
        // retry.
        val notificationUrl = engineConfig.notificationUrl ?: return@withContext Result.failure()
        val notificationCleanup = NotificationCleanup(applicationContext)
        val eventNotificationService = RetrofitServiceFactory
            .createEventNotificationService(notificationUrl)
        try {
            val eventAdapter = MoshiProvider.moshi().adapter(TriggerEventNotification::class.java)
            // A missing "event" key falls back to an empty string. A parse failure, or a null
            // result failing the cast below, ends in the generic Exception handler.
            val notification =
                eventAdapter.fromJson(inputData.getString("event") ?: "")
            val notificationsDao = RainbowNotificationsDb.getInstance(applicationContext).rainbowNotificationsDao()
            // The event stays in the local store until the server has accepted it
            val event = notification as EventNotification
            notificationsDao.insert(event)
            // Only the copy carries submissionTime; the stored row keeps the original values.
            val updatedEvent = (event as TriggerEventNotification).copy(submissionTime = Instant.now())
            log.log("Sending Notification from BGWorker: $updatedEvent")
            val response = eventNotificationService.sendTriggerEvent(updatedEvent)
            log.log("Response code ${response.code()} isSuccessful ${response.isSuccessful}")
            if (response.isSuccessful) {
                // Deletes by the original event, matching the row inserted above rather than the
                // stamped copy.
                notificationsDao.delete(event)
            } else {
                log.log("Error code ${response.code()} message ${response.errorBody()}")
                notificationCleanup.clear()
            }
        } catch (e: CancellationException) {
            log.log("CancellationException ${e.localizedMessage}")
            notificationCleanup.clear()
        } catch (e: Exception) {
            log.log("Exception ${e.localizedMessage}")
            log.log("Exception cause ${e.cause}")
            notificationCleanup.clear()
        } finally {
            // stopReason is only available from API level 31 (S), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                log.log("StopReason ${stopReason}")
            }
        }
        // Every path that gets past the notification-URL check returns success, so WorkManager
        // never reschedules this work.
        Result.success()
    }
}
