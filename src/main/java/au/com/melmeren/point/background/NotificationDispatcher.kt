/*
 * Serializes a trigger notification to JSON with the shared Moshi and queues a one-time
 * WorkManager request for BackgroundNotificationWorker. The JSON goes under the input key "event",
 * and the work waits until DeviceStatusHelper's network constraints are met.
 */
package au.com.melmeren.point.background

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.net.engine.event.TriggerEventNotification

/**
 * Hands a notification to [BackgroundNotificationWorker], which sends it once a network is
 * connected.
 */
class NotificationDispatcher(private val context: Context) {
    fun dispatch(notification: TriggerEventNotification) {
        val json = MoshiProvider.moshi().adapter(TriggerEventNotification::class.java).toJson(notification)
        // Each call queues its own request, so dispatching one notification twice runs the worker
        // twice.
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<BackgroundNotificationWorker>()
            .setConstraints(DeviceStatusHelper.getNetworkConstraints())
            .setInputData(workDataOf("event" to json))
            .build())
    }
}
