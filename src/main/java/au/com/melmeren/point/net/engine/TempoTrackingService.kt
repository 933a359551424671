package au.com.melmeren.point.net.engine

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import au.com.melmeren.point.BDTempoError
import au.com.melmeren.point.DeviceStatusHelper

/**
 * Foreground service that keeps Tempo running, shown with the [Notification] passed in its start intent.
 */
class TempoTrackingService : Service() {

    /**
     * This is a started-only service and can't be bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Starts in the foreground with the [Notification] from the "Notification" extra.
     * Reports an error and stops itself when that extra is missing.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        DebugLog.log("TempoTrackingService: onStart ", this, true, true)
        @Suppress("DEPRECATION")
        val notification: Notification? = intent.getParcelableExtra("Notification")
        // Without a notification, startForeground can't be called. START_NOT_STICKY stops the
        // system from restarting the service with no intent.
        if (notification == null) {
            DeviceStatusHelper.broadcastError(BDTempoError("No notification for Tempo service"), this)
            stopSelf()
            return START_NOT_STICKY
        }
        ServiceManagerWorker.getInstance(this).service = this
        // The id comes from the worker, so it matches TempoService.foregroundNotificationId.
        startForeground(
            ServiceManagerWorker.getInstance(this).foregroundNotificationId(),
            notification
        )
        // After a restart, the system redelivers the same intent, so the Notification extra is
        // present again.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        ServiceManagerWorker.getInstance(this).service = null
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        DebugLog.log("TempoTrackingService: onTaskRemoved ", this, true, true)
    }
}
