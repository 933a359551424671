/*
 * Sends event notifications to the server and can keep a stored copy until the server accepts it.
 * sendNotification saves first when persisting, calls postNotification, then deletes the stored
 * copy or schedules the background task depending on the result. postNotification picks the API
 * call from the notification's runtime subtype, and turns the response or any exception into a
 * SubmissionResult. A tempo notification holding a tempo update event goes to the tracking
 * endpoint instead, and the tracking update it gets back is handed to the ServiceManagerWorker
 * instance.
 */
package au.com.melmeren.point.data

import au.com.melmeren.point.Procedure
import au.com.melmeren.point.api.EventNotificationService
import au.com.melmeren.point.background.BackgroundResultChecker
import au.com.melmeren.point.background.BackgroundTask
import au.com.melmeren.point.net.engine.Logger
import au.com.melmeren.point.net.engine.ServiceManagerWorker
import au.com.melmeren.point.net.engine.event.EventNotification
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification

abstract class NotificationSubmitter {

    companion object {

        /**
         * With persist, the notification is saved before the POST. It is deleted again once the
         * server has accepted it; otherwise it stays saved and the background task is scheduled to
         * send it again. onResult runs in every path.
         */
        suspend fun sendNotification(
            notification: EventNotification,
            repository: NotificationRepository,
            api: EventNotificationService,
            backgroundTask: BackgroundTask,
            logger: Logger,
            onResult: Procedure? = null,
            persist: Boolean = true){

            // Without persist the post happens once and its result is not checked, so a failed
            // send is neither stored nor rescheduled.
            if (!persist) {
                postNotification(notification, api, logger)
            } else {
                repository.save(notification)
                val result = postNotification(notification, api, logger)

                if (BackgroundResultChecker.isSuccess(result)) {
                    repository.delete(notification)
                } else {
                    backgroundTask.schedule()
                }
            }

            onResult?.invoke()
        }

        /**
         * Never throws for a failed send: an unsuccessful response becomes ErrorResult with its
         * status code, and any exception becomes NetworkErrorResult, including the one thrown for
         * an unsupported notification type.
         */
        suspend fun postNotification(
            notification: EventNotification,
            api: EventNotificationService,
            logger: Logger): SubmissionResult {
            try {
                logger.log( "Sending notification: $notification")

                //When Tempo Event consists of TempoUpdateEvent, send tempo tracking update.
                //Remember whether it is a slim update
                var hasTempoUpdate = false
                var slimUpdate = false
                if (notification is TempoEventNotification) {
                    // Only the first TEMPO_UPDATE event is looked at; with none, both flags stay
                    // false and the notification goes to the plain tempo event call.
                    val tempoUpdateEvent = notification.triggerEvents.firstOrNull { it.eventType == TriggerEvent.Type.TEMPO_UPDATE }
                    tempoUpdateEvent?.apply {
                        // The cast relies on a TEMPO_UPDATE event type being a TempoUpdateEvent,
                        // matching the subtype registered for that label in PolymorphicAdapters.
                        slimUpdate = (this as TriggerEvent.TempoUpdateEvent).slimUpdate
                        hasTempoUpdate = true
                    }
                }

                val response = when(notification) {
                    is LifecycleNotification -> api.sendLifecycleNotification(notification)
                    is TriggerEventNotification -> api.sendTriggerEvent(notification)
                    is TempoEventNotification -> {
                        if(hasTempoUpdate) api.sendTempoTracking(notification)
                        else api.sendTempoEvent(notification)
                    }
                    else -> throw IllegalArgumentException("Notification type is Invalid for POST ${notification.notificationType}")
                }

                logger.log( "Notification Response: ${response.code()} " +
                        "SubmissionTime: ${notification.submissionTime}")

                return if (response.isSuccessful) {
                    // The body is read as a tracking update only when the tracking endpoint was
                    // called; a null body skips processing but still counts as success.
                    if (hasTempoUpdate) {
                        (response.body() as TempoTrackingUpdate?)?.let {
                            //Parameters of the service manager instance can be null
                            ServiceManagerWorker.getInstance(null).processTempoTrackingUpdate(it, slimUpdate)
                        }
                    }
                    SubmissionResult.SuccessResult
                } else SubmissionResult.ErrorResult(response.code().toString())
            } catch (e: Exception) {
                logger.log( "Notification network error: $e")
                return SubmissionResult.NetworkErrorResult
            }
        }
    }
}
