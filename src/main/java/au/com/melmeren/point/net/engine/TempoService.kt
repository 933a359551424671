package au.com.melmeren.point.net.engine

import android.app.Notification
import android.content.Context
import au.com.melmeren.point.BDTempoError
import au.com.melmeren.point.net.engine.event.TriggerEvent

/**
 * A Class that contains static methods to start/stop a Tempo instance
 */
@Suppress("unused")
class TempoService private constructor(builder: TempoBuilder) {
    /**
     * Setters chain through apply and return the same builder. Values are read only when start
     * builds a TempoService.
     */
    class TempoBuilder {
        var notificationId: Int? = null
            private set
        var notification: Notification? = null
            private set
        var destinationId: String? = null
            private set

        fun notificationId(notificationId: Int) = apply { this.notificationId = notificationId }
        fun notification(notification: Notification) = apply { this.notification = notification }
        fun destinationId(destinationId: String) = apply { this.destinationId = destinationId }

        /**
         * Starts the Tempo service
         */
        fun start(
            context: Context,
            tempoStatusListener: TempoServiceStatusListener
        ) {
            // Each call snapshots the builder's current values into a new TempoService. Setter
            // calls made after start don't change that run.
            TempoService(this).start(context, tempoStatusListener)
        }
    }

    private val foregroundNotification: Notification? = builder.notification
    private val notificationId: Int? = builder.notificationId
    private val destinationId: String? = builder.destinationId

    private fun start(
        context: Context,
        tempoStatusListener: TempoServiceStatusListener
    ) {
        // The notification is checked before the destination. Either missing value is reported to
        // the listener, and start returns without touching ServiceManagerWorker.
        if (foregroundNotification == null) {
            tempoStatusListener.onTempoResult(
                BDTempoError("Foreground Notification is required to start Tempo")
            )
            return
        }

        if (destinationId == null) {
            tempoStatusListener.onTempoResult(
                BDTempoError("DestinationId is required to start Tempo")
            )
            return
        }

        // This is the same worker instance that the companion helpers reach through
        // getInstance(context).
        val serviceManagerWorker = ServiceManagerWorker.getInstance(context)

        // When the builder never set an id, it falls back to 10001.
        serviceManagerWorker.start(
            destinationId,
            notificationId ?: 10001,
            foregroundNotification,
            tempoStatusListener
        )
    }

    companion object {
        /**
         * Entry point for constructing the Tempo Builder
         */
        @JvmStatic
        fun builder() = TempoBuilder()

        /**
         * Returns foreground service notification Id
         * @param context: Context of the service
         */
        @JvmStatic
        fun foregroundNotificationId(context: Context) =
            ServiceManagerWorker.getInstance(context).foregroundNotificationId()

        /**
         * Returns true if Tempo Service is already running
         * @param context: Context of the service
         */
        @JvmStatic
        fun isRunning(context: Context) =
            ServiceManagerWorker.getInstance(context).isRunning()

        /**
         * Stops Tempo service notifying it with stop reason as STOPPED_BY_APP
         * @param context: Context of the service
         */
        @JvmStatic
        fun stop(context: Context) =
            ServiceManagerWorker.getInstance(context)
                .stop(TriggerEvent.TempoStopEvent.StopReason.STOPPED_BY_APP)
    }
}
