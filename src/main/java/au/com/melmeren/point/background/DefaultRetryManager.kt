/*
 * schedule enqueues one RetryWorker under WORK_NAME with KEEP, so a request made while that work
 * is pending or running is dropped. The worker posts stored notification events, then lifecycle
 * notifications, to the configured notification URL. It asks WorkManager to run again if any post
 * fails.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.data.NotificationSubmitter
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.data.toModel
import au.com.melmeren.point.net.engine.EngineConfig
import au.com.melmeren.point.net.engine.LogContext

/**
 * Schedules, once at a time and while a network is connected, the sending of every stored
 * notification: one that the server accepts is deleted, one that it refuses is kept with its retry
 * count raised, and the work runs again later.
 */
class DefaultRetryManager(private val context: Context) : RetryManager {

    override fun schedule() {
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<RetryWorker>().setConstraints(DeviceStatusHelper.getNetworkConstraints()).build())
    }

    class RetryWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            // With no notification URL stored, the work fails outright and is not retried. Because
            // KEEP only blocks unfinished work, a later schedule call enqueues it again.
            val url = EngineConfig.getInstance(applicationContext).notificationUrl ?: return Result.failure()
            val api = RetrofitServiceFactory.createEventNotificationService(url)
            val logger = LogContext(applicationContext)
            val dao = RainbowNotificationsDb.getInstance(applicationContext).rainbowNotificationsDao()
            var allSent = true
            for (details in dao.getAllNotificationEvents()) {
                // Rows that toModel cannot convert are skipped: they are neither deleted nor
                // counted, so they do not make the run retry.
                val notification = details.toModel() ?: continue
                if (BackgroundResultChecker.isSuccess(NotificationSubmitter.postNotification(notification, api, logger))) {
                    dao.deleteNotification(details)
                } else {
                    allSent = false
                    val event = details.notificationEvent
                    // The copy is given the original's notificationId so that the update targets
                    // the stored row. A retryCount of 2 is saved as 3.
                    dao.updateNotificationEvent(event.copy(retryCount = event.retryCount + 1).also { it.notificationId = event.notificationId })
                }
            }
            for (details in dao.getAllLifecycleNotifications()) {
                val notification = details.toModel() ?: continue
                if (BackgroundResultChecker.isSuccess(NotificationSubmitter.postNotification(notification, api, logger))) {
                    dao.delete(notification)
                } else {
                    allSent = false
                    val event = details.lifecycleNotification
                    dao.updateLifecycleNotification(event.copy(retryCount = event.retryCount + 1).also { it.notificationId = event.notificationId })
                }
            }
            // A single refused post is enough for retry. Example: with three events and one
            // refused, two are deleted, one has its count raised, and WorkManager reruns the work
            // later.
            return if (allSent) Result.success() else Result.retry()
        }
    }

    companion object {
        const val WORK_NAME = "point_notification_retry"
    }
}
