/*
 * Maps the SDK's notification and pending-fence models onto the event tables and back. The save
 * methods give each notification or pending fence a parent id and write its app, device and zone
 * rows under that id. Each trigger event's rows go under a fresh trigger id from newKey. The
 * delete methods take a details object loaded through the abstract queries and remove its child
 * rows before the parent row. The extension functions at the end convert single rows both ways,
 * and the details toModel functions rebuild a model only when every row they need is present.
 */
package au.com.melmeren.point.data

import au.com.melmeren.point.data.dbmodel.AppInfoEntity
import au.com.melmeren.point.data.dbmodel.AppStateEntity
import au.com.melmeren.point.data.dbmodel.CrossedFenceEntity
import au.com.melmeren.point.data.dbmodel.DeviceInfoEntity
import au.com.melmeren.point.data.dbmodel.FenceEnteredDetails
import au.com.melmeren.point.data.dbmodel.FenceEnteredEntity
import au.com.melmeren.point.data.dbmodel.FenceExitedDetails
import au.com.melmeren.point.data.dbmodel.FenceExitedEntity
import au.com.melmeren.point.data.dbmodel.LifecycleEventDetails
import au.com.melmeren.point.data.dbmodel.LifecycleEventEntity
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationDetails
import au.com.melmeren.point.data.dbmodel.LifecycleNotificationEntity
import au.com.melmeren.point.data.dbmodel.LocationEntity
import au.com.melmeren.point.data.dbmodel.NotificationDetails
import au.com.melmeren.point.data.dbmodel.NotificationEventEntity
import au.com.melmeren.point.data.dbmodel.PendingFenceDetails
import au.com.melmeren.point.data.dbmodel.PendingFenceEntity
import au.com.melmeren.point.data.dbmodel.ZoneInfoEntity
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.CrossedFence
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.EventNotification
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import org.threeten.bp.Instant

/**
 * The event tables' data access, as Room would declare it; PointEventDao implements it. The two
 * save methods turn a model object into rows and run, in PointEventDao, in one transaction.
 */
internal abstract class EventDaoBase {
    /**
     * Inserts that return Long give the new row's id. saveEventNotification uses the id returned
     * by the notification inserts as the parent id of every child row.
     */
    abstract suspend fun insertNotificationEvent(entity: NotificationEventEntity): Long
    abstract suspend fun insertLifecycleNotification(entity: LifecycleNotificationEntity): Long
    abstract suspend fun insertFenceEntered(entity: FenceEnteredEntity): Long
    abstract suspend fun insertLifecycleEvent(entity: LifecycleEventEntity): Long
    abstract suspend fun insertLocation(entity: LocationEntity)
    abstract suspend fun insertCrossedFence(entity: CrossedFenceEntity)
    abstract suspend fun insertFenceExited(entity: FenceExitedEntity): Long
    abstract suspend fun insertPendingFence(entity: PendingFenceEntity): Long
    abstract suspend fun insertAppInfo(entity: AppInfoEntity)
    abstract fun insertAppState(entity: AppStateEntity)
    abstract suspend fun insertDeviceInfo(entity: DeviceInfoEntity)
    abstract suspend fun insertZoneInfo(entity: ZoneInfoEntity)
    abstract suspend fun deletePendingFence(entity: PendingFenceEntity)
    abstract suspend fun deleteLifecycleNotification(entity: LifecycleNotificationEntity)
    abstract suspend fun deleteNotificationEvent(entity: NotificationEventEntity)
    abstract suspend fun deleteZoneInfo(entity: ZoneInfoEntity)
    abstract suspend fun deleteAppInfo(entity: AppInfoEntity)
    abstract suspend fun deleteDeviceInfo(entity: DeviceInfoEntity)
    abstract suspend fun deleteEnteredFences(entity: List<@JvmWildcard FenceEnteredEntity>)
    abstract suspend fun deleteExitedFences(entity: List<@JvmWildcard FenceExitedEntity>)
    abstract suspend fun deleteLifecycleEvent(entity: LifecycleEventEntity)
    abstract suspend fun deleteLocations(entity: List<@JvmWildcard LocationEntity>)
    abstract suspend fun deleteCrossedFences(entity: List<@JvmWildcard CrossedFenceEntity>)
    abstract suspend fun deleteAppState(entity: AppStateEntity)
    abstract suspend fun deleteAppStates(entity: List<@JvmWildcard AppStateEntity>)
    abstract suspend fun updateNotificationEvent(entity: NotificationEventEntity)
    abstract suspend fun updateLifecycleNotification(entity: LifecycleNotificationEntity)
    /**
     * A trigger or Tempo notification is found by its chain id together with its type, and delete
     * looks it up the same way.
     */
    abstract suspend fun getNotificationDetails(triggerChainId: UUID, notificationType: au.com.melmeren.point.net.engine.event.NotificationType): NotificationDetails?
    abstract suspend fun getNotificationDetailsById(notificationId: Long): NotificationDetails?
    abstract suspend fun getAllNotificationEvents(): List<NotificationDetails>
    /**
     * Takes the chain id as text; NotificationRepository passes the UUID's toString().
     */
    abstract suspend fun getPendingFenceByTriggerChainId(triggerChainId: String): PendingFenceDetails?
    abstract suspend fun getPendingFenceByEventId(eventId: Long): PendingFenceDetails?
    abstract suspend fun getAllPendingFences(): List<PendingFenceDetails>
    /**
     * The Before queries compare eventTime as the epoch milliseconds that InstantConverter writes.
     */
    abstract suspend fun getFencesEnteredBefore(instant: Instant): List<FenceEnteredDetails>
    abstract fun getFencesExitedBefore(instant: Instant): List<FenceExitedDetails>
    abstract suspend fun getLifecycleEventsBefore(instant: Instant): List<LifecycleEventDetails>
    abstract suspend fun getAllLifecycleNotifications(): List<LifecycleNotificationDetails>
    abstract suspend fun getLifecycleDetailsByLifecycleId(lifecycleId: UUID): LifecycleNotificationDetails?
    abstract suspend fun getLifecycleNotificationByLifecycleId(lifecycleId: UUID): LifecycleNotificationEntity?
    abstract suspend fun getLifecycleNotificationByNotificationId(notificationId: Long): LifecycleNotificationDetails?
    abstract suspend fun getNotificationEvent(triggerChainId: UUID, notificationType: au.com.melmeren.point.net.engine.event.NotificationType): NotificationEventEntity?

    /**
     * Stores a pending fence event under a new event id: the fence, its zone and its entry events.
     */
    open suspend fun savePendingEvent(event: PendingEvent) {
        // Only the fence subtype is handled; any other PendingEvent stores nothing.
        when (event) {
            is PendingEvent.PendingFenceEvent -> {
                // The event id comes from newKey rather than the database, because pending_fence
                // has no auto-assigned key and the zone and entry rows need the id as their
                // parent.
                val eventId = newKey()
                insertPendingFence(PendingFenceEntity(event.triggerChainId, event.spatialObject, eventId))
                insertZoneInfo(event.zoneInfo.toEntity(eventId))
                // Entry events of a pending fence reuse the notification entry tables, with the
                // pending event id in their parent column.
                event.fenceEntryEvents.forEach { saveFenceEntered(it, eventId) }
            }
        }
    }

    /**
     * Stores a notification with its app and device info, its zone and those of its events that
     * have tables (fence entry and exit, lifecycle). Tempo events have none.
     */
    open suspend fun saveEventNotification(notification: EventNotification) {
        // Lifecycle notifications get their key from newKey, set on the entity before insert.
        // Trigger and Tempo notifications get theirs from the database. Only trigger notifications
        // store a zone, and Tempo ones always store a retry count of 0. Any other notification
        // type throws before anything is written.
        val id = when (notification) {
            is LifecycleNotification -> insertLifecycleNotification(LifecycleNotificationEntity(notification.notificationType,
                notification.installRef, notification.projectId, notification.retryCount, notification.submissionTime,
                notification.notificationId).apply { notificationId = newKey() })
            is TriggerEventNotification -> insertNotificationEvent(NotificationEventEntity(notification.triggerChainId,
                notification.notificationType, notification.installRef, notification.projectId, notification.retryCount,
                notification.submissionTime)).also { insertZoneInfo(notification.zoneInfo.toEntity(it)) }
            is TempoEventNotification -> insertNotificationEvent(NotificationEventEntity(notification.triggerChainId,
                notification.notificationType, notification.installRef, notification.projectId, 0, notification.submissionTime))
            else -> throw IllegalArgumentException("No table for ${notification.javaClass.simpleName}")
        }
        // App and device rows are keyed by the parent id, so they are found again through the
        // notification's details.
        val app = notification.appInfo
        insertAppInfo(AppInfoEntity(id, app.customerApplicationId, app.appBuildVersion, app.customEventMetaData,
            app.minSdkVersion, app.compileSdkVersion, app.targetSdkVersion, app.sdkVersion))
        notification.deviceInfo.let { insertDeviceInfo(DeviceInfoEntity(id, it.os, it.osVersion, it.deviceType)) }
        // Every stored trigger event gets its own newKey trigger id, and its locations and app
        // state hang off that id. Every event type that the when does not name is stored as a
        // lifecycle event.
        for (event in notification.triggerEvents) {
            when (event) {
                is TriggerEvent.FenceEnteredEvent -> saveFenceEntered(event, id)
                is TriggerEvent.FenceExitedEvent -> {
                    // Exit events store locations and an app state but no crossed fences.
                    val triggerId = newKey()
                    insertFenceExited(FenceExitedEntity(id, event.fenceId, event.fenceName, event.distance,
                        event.distanceRequired, event.dwellTime, event.eventTime, event.localEventTime, triggerId))
                    event.locations.forEach { insertLocation(it.toEntity(triggerId)) }
                    insertAppState(event.applicationState.toEntity(triggerId))
                }
                is TriggerEvent.TempoUpdateEvent, is TriggerEvent.TempoStopEvent -> {}
                else -> {
                    // Lifecycle events keep only their type and times, with the app state under
                    // the trigger id.
                    val triggerId = newKey()
                    insertLifecycleEvent(LifecycleEventEntity(event.eventType, id, event.eventTime, event.localEventTime, triggerId))
                    insertAppState(event.applicationState.toEntity(triggerId))
                }
            }
        }
    }

    /**
     * Same as saveEventNotification.
     */
    open suspend fun insert(notification: EventNotification) = saveEventNotification(notification)

    /**
     * Deletes a stored notification with all its rows; one that is not stored is no error.
     */
    open suspend fun delete(notification: EventNotification) {
        // Types with no branch here delete nothing, and no error is raised.
        when (notification) {
            is LifecycleNotification -> {
                // The model's notificationId is the value saveEventNotification stored as
                // lifecycleId, so it finds the row written for this notification.
                val details = getLifecycleDetailsByLifecycleId(notification.notificationId) ?: return
                // A lifecycle notification holds at most one event, deleted with its app state. No
                // zone is deleted because none is saved for this type.
                details.lifecycleEvents?.let { deleteLifecycleEvent(it.lifecycleEvent); it.appState?.let { s -> deleteAppState(s) } }
                details.appInfo?.let { deleteAppInfo(it) }
                details.deviceInfo?.let { deleteDeviceInfo(it) }
                deleteLifecycleNotification(details.lifecycleNotification)
            }
            is TriggerEventNotification -> deleteNotification(getNotificationDetails(notification.triggerChainId, notification.notificationType))
            is TempoEventNotification -> deleteNotification(getNotificationDetails(notification.triggerChainId, notification.notificationType))
        }
    }

    /**
     * The details are loaded in full before the first delete, so the lists stay usable while their
     * rows are removed. A null argument is a no-op.
     */
    suspend fun deleteNotification(details: NotificationDetails?) {
        details ?: return
        // Entry rows go first, each with its locations, crossed fences and app state.
        deleteEntered(details.fencesEntered)
        details.fencesExited.forEach { exited ->
            deleteLocations(exited.locations)
            exited.appState?.let { deleteAppState(it) }
        }
        // Exit rows are deleted in one batch after their locations and app states.
        deleteExitedFences(details.fencesExited.map { it.fenceExited })
        details.zoneInfo?.let { deleteZoneInfo(it) }
        details.appInfo?.let { deleteAppInfo(it) }
        details.deviceInfo?.let { deleteDeviceInfo(it) }
        // The parent row goes last.
        deleteNotificationEvent(details.notificationEvent)
    }

    /** Deletes a pending fence with its zone and entry events. */
    suspend fun deletePendingFence(details: PendingFenceDetails?) {
        // A null argument, such as a chain id with no stored fence, is a no-op.
        details ?: return
        deleteEntered(details.fencesEntered)
        details.zoneInfo?.let { deleteZoneInfo(it) }
        // This resolves to the abstract entity overload, since details.pendingFence is an entity.
        deletePendingFence(details.pendingFence)
    }

    /**
     * Child rows of each entry go first, then all entry rows in one batch.
     */
    private suspend fun deleteEntered(entered: List<FenceEnteredDetails>) {
        entered.forEach {
            deleteLocations(it.locations)
            deleteCrossedFences(it.crossedFences)
            it.appState?.let { state -> deleteAppState(state) }
        }
        deleteEnteredFences(entered.map { it.fenceEntered })
    }

    /**
     * Writes one entry event under parentId: the entry row, then its locations, crossed fences and
     * app state, all keyed by a new trigger id.
     */
    private suspend fun saveFenceEntered(event: TriggerEvent.FenceEnteredEvent, parentId: Long) {
        val triggerId = newKey()
        insertFenceEntered(FenceEnteredEntity(parentId, event.fenceId, event.fenceName, event.eventTime, event.localEventTime, triggerId))
        event.locations.forEach { insertLocation(it.toEntity(triggerId)) }
        event.crossedFences.forEach { insertCrossedFence(CrossedFenceEntity(triggerId, it.fenceId, it.fenceName, it.crossTime, it.locationDetails)) }
        insertAppState(event.applicationState.toEntity(triggerId))
    }

    companion object {
        /**
         * Caller-chosen keys (event and trigger ids): unique across the tables that share them,
         * increasing with time, and far above the keys that the database assigns.
         */
        private val lastKey = AtomicLong(System.currentTimeMillis() * 1000)

        /**
         * Each key is the larger of last+1 and now in ms times 1000, so keys strictly increase
         * even within one millisecond. With last = 5_000_000, a call at 5000 ms gives 5_000_001
         * and a call at 5001 ms gives 5_001_000. The ×1000 scale also puts these keys far above
         * the database's own counters, so parent ids in the shared child tables do not collide.
         */
        fun newKey(): Long = lastKey.updateAndGet { maxOf(it + 1, System.currentTimeMillis() * 1000) }
    }
}

/**
 * The zone row's parent is a notification id or a pending event id.
 */
private fun NotificationZoneInfo.toEntity(parentId: Long) = ZoneInfoEntity(parentId, id, name, customData)

private fun LocationDetails.toEntity(triggerId: Long) =
    LocationEntity(triggerId, longitude, latitude, horizontalAccuracy, time, altitude, verticalAccuracy, bearing, speed)

private fun AppState.toEntity(triggerId: Long) = AppStateEntity(triggerId, locationPermission, notificationPermission,
    batteryLevel, lastRuleUpdate, viewState, foregroundServiceEnabled)

private fun LocationEntity.toModel() = LocationDetails(longitude, latitude, horizontalAccuracy, time, altitude, verticalAccuracy, bearing, speed)

private fun AppStateEntity.toModel() = AppState(locationPermission, notificationPermission, batteryLevel, lastRuleUpdate,
    viewState, foregroundServiceEnabled)

private fun AppInfoEntity.toModel() = AppInfo(customerApplicationId, appBuildVersion, customEventMetaData, minSdkVersion,
    compileSdkVersion, targetSdkVersion, sdkVersion)

private fun DeviceInfoEntity.toModel() = DeviceInfo(os, osVersion, deviceType)

/**
 * appState!! relies on saveFenceEntered always writing one app state per trigger id; an entry
 * without one throws.
 */
internal fun FenceEnteredDetails.toModel() = TriggerEvent.FenceEnteredEvent(fenceEntered.fenceId, fenceEntered.fenceName,
    locations.map { it.toModel() }, crossedFences.map { CrossedFence(it.fenceId, it.fenceName, it.crossTime, it.locationDetails) },
    appState!!.toModel(), fenceEntered.eventTime, fenceEntered.localEventTime)

/** The pending fence event these rows hold; null for one without a zone or entry events. */
internal fun PendingFenceDetails.toModel(): PendingEvent.PendingFenceEvent? {
    // Rows without a zone or without entry events give null, and getPendingFenceEvents' mapNotNull
    // then drops them.
    val zone = zoneInfo ?: return null
    if (fencesEntered.isEmpty()) return null
    return PendingEvent.PendingFenceEvent(NotificationZoneInfo(zone.id, zone.name, zone.customData), pendingFence.triggerChainId,
        pendingFence.spatialObject, fencesEntered.map { it.toModel() }.sortedBy { it.eventTime }.toMutableList())
}

/** The trigger notification these rows hold, events in time order; null without its zone, app or device. */
internal fun NotificationDetails.toModel(): TriggerEventNotification? {
    val event = notificationEvent
    // Exits are built before the checks below, so any exit without its app state throws even when
    // the result would be null.
    val exits = fencesExited.map {
        TriggerEvent.FenceExitedEvent(it.fenceExited.fenceId, it.fenceExited.fenceName, it.fenceExited.distance,
            it.fenceExited.distanceRequired, it.fenceExited.dwellTime, it.locations.map { l -> l.toModel() },
            it.appState!!.toModel(), it.fenceExited.eventTime, it.fenceExited.localEventTime)
    }
    val zone = zoneInfo ?: return null
    // Entries and exits are joined and then stably sorted by eventTime. Entries [E5, E3] and exits
    // [X3] give [E3, X3, E5], so entries come first when times are equal.
    return TriggerEventNotification(event.notificationType, (appInfo ?: return null).toModel(),
        (fencesEntered.map { it.toModel() } + exits).sortedBy { it.eventTime }, event.installRef, event.projectId,
        (deviceInfo ?: return null).toModel(), event.submissionTime, event.triggerChainId,
        NotificationZoneInfo(zone.id, zone.name, zone.customData), event.retryCount)
}

/** The lifecycle notification these rows hold; null without its event, app or device. */
internal fun LifecycleNotificationDetails.toModel(): LifecycleNotification? {
    // Without an event or its app state there is no notification to rebuild.
    val event = lifecycleEvents ?: return null
    val n = lifecycleNotification
    val state = event.appState?.toModel() ?: return null
    // Only the four lifecycle types map back to an event; any other stored type gives null.
    val triggerEvent = when (event.lifecycleEvent.eventType) {
        TriggerEvent.Type.SDK_INIT -> TriggerEvent.SdkInitEvent(state, event.lifecycleEvent.eventTime, event.lifecycleEvent.localEventTime)
        TriggerEvent.Type.SDK_RESET -> TriggerEvent.SdkResetEvent(state, event.lifecycleEvent.eventTime, event.lifecycleEvent.localEventTime)
        TriggerEvent.Type.GEO_TRIGGER_START -> TriggerEvent.GeoTriggerStartEvent(state, event.lifecycleEvent.eventTime, event.lifecycleEvent.localEventTime)
        TriggerEvent.Type.GEO_TRIGGER_STOP -> TriggerEvent.GeoTriggerStopEvent(state, event.lifecycleEvent.eventTime, event.lifecycleEvent.localEventTime)
        else -> return null
    }
    // The stored lifecycleId becomes the model's notificationId again, which delete relies on.
    return LifecycleNotification(n.notificationType, (appInfo ?: return null).toModel(), listOf(triggerEvent), n.installRef,
        (deviceInfo ?: return null).toModel(), n.projectId, n.submissionTime, n.retryCount, n.lifecycleId)
}
