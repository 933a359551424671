package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.LocationPermission
import au.com.melmeren.point.net.engine.NotificationPermission
import au.com.melmeren.point.net.engine.ViewState
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.TriggerEvent
import java.util.UUID
import org.threeten.bp.Instant

// The rows of the event tables, one class a table, shaped as PointEventDao binds and reads them.
// Keys that the database assigns are set after construction; keys that the caller chooses come
// last in the constructor.

/** Table notification_event_entity: a trigger or Tempo notification. */
data class NotificationEventEntity(
    val triggerChainId: UUID,
    val notificationType: NotificationType,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant
) {
    var notificationId: Long = 0
}

/** Table lifecycle_notification_event_entity. */
data class LifecycleNotificationEntity(
    val notificationType: NotificationType,
    val installRef: UUID,
    val projectId: UUID,
    val retryCount: Int,
    val submissionTime: Instant,
    val lifecycleId: UUID
) {
    var notificationId: Long = 0
}

/** Table event_fence_entered; its parent is a notification or a pending fence. */
data class FenceEnteredEntity(
    val correspondingNotificationId: Long,
    val fenceId: UUID,
    val fenceName: String,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long
)

/** Table event_fence_exited. */
data class FenceExitedEntity(
    val correspondingNotificationId: Long,
    val fenceId: UUID,
    val fenceName: String,
    val distance: Double,
    val distanceRequired: Double,
    val dwellTime: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long
)

/** Table event_lifecycle. */
data class LifecycleEventEntity(
    val eventType: TriggerEvent.Type,
    val correspondingNotificationId: Long,
    val eventTime: Instant,
    val localEventTime: String,
    val triggerId: Long
)

/** Table location; its parent is an event (triggerId). */
data class LocationEntity(
    val correspondingTriggerId: Long,
    val longitude: Double,
    val latitude: Double,
    val horizontalAccuracy: Float,
    val time: Instant,
    val altitude: Double?,
    val verticalAccuracy: Float?,
    val bearing: Float?,
    val speed: Float?
) {
    var locationId: Long = 0
}

/** Table crossed_fence, with the location's columns inline. */
data class CrossedFenceEntity(
    val correspondingTriggerId: Long,
    val fenceId: String,
    val fenceName: String,
    val crossTime: Instant,
    val locationDetails: LocationDetails
) {
    var crossedFenceId: Long = 0
}

/** Table pending_fence: a fence entered in a check-out zone, awaiting its exit. */
data class PendingFenceEntity(
    val triggerChainId: UUID,
    val spatialObject: ISpatialObject,
    val eventId: Long
)

/** Table app_info. */
data class AppInfoEntity(
    val correspondingNotificationId: Long,
    val customerApplicationId: String,
    val appBuildVersion: String,
    val customEventMetaData: Map<String, String>,
    val minSdkVersion: String?,
    val compileSdkVersion: String?,
    val targetSdkVersion: String,
    val sdkVersion: String
) {
    var appInfoId: Long = 0
}

/** Table app_state. */
data class AppStateEntity(
    val correspondingTriggerId: Long,
    val locationPermission: LocationPermission,
    val notificationPermission: NotificationPermission,
    val batteryLevel: Int,
    val lastRuleUpdate: Instant?,
    val viewState: ViewState,
    @get:JvmName("isForegroundServiceEnabled") val foregroundServiceEnabled: Boolean
) {
    var appStateId: Long = 0
}

/** Table device_info. */
data class DeviceInfoEntity(
    val correspondingNotificationId: Long,
    val os: String,
    val osVersion: String,
    val deviceType: String
) {
    var deviceInfoId: Long = 0
}

/** Table zone_info. */
data class ZoneInfoEntity(
    val correspondingNotificationId: Long,
    val id: UUID,
    val name: String,
    val customData: Map<String, String>
) {
    var zoneId: Long = 0
}
