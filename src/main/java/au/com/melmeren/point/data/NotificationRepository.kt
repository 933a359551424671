package au.com.melmeren.point.data

import androidx.room.withTransaction
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.EventNotification

/**
 * Stores the notifications that wait to be sent and the pending fence events that wait for their
 * check-out.
 */
class NotificationRepository internal constructor(
    private val db: RainbowNotificationsDb,
    private val dao: EventDaoBase
) {
    suspend fun save(notification: EventNotification) = dao.saveEventNotification(notification)

    suspend fun delete(notification: EventNotification) = db.withTransaction { dao.delete(notification) }

    /** The stored pending fence events, each with its entry events in time order. */
    internal suspend fun getPendingFenceEvents(): List<PendingEvent.PendingFenceEvent> =
        dao.getAllPendingFences().mapNotNull { it.toModel() }

    internal suspend fun savePendingEvent(event: PendingEvent) = dao.savePendingEvent(event)

    internal suspend fun deletePendingEvent(event: PendingEvent) {
        if (event is PendingEvent.PendingFenceEvent) db.withTransaction {
            dao.deletePendingFence(dao.getPendingFenceByTriggerChainId(event.triggerChainId.toString()))
        }
    }
}
