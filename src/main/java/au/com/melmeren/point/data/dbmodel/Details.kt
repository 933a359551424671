/*
 * Pairs each event row with its child rows for reading. A notification or pending fence brings its
 * zone, app and device rows and its fence entries and exits, and each entry or exit brings its
 * locations, crossed fences and app state. Nullable members are one-to-one children that may be
 * missing, and lists may be empty.
 */
package au.com.melmeren.point.data.dbmodel

// A row with its related rows, as PointEventDao loads them.

data class NotificationDetails(
    val notificationEvent: NotificationEventEntity,
    val zoneInfo: ZoneInfoEntity?,
    val appInfo: AppInfoEntity?,
    val deviceInfo: DeviceInfoEntity?,
    val fencesEntered: List<FenceEnteredDetails>,
    val fencesExited: List<FenceExitedDetails>
)

data class PendingFenceDetails(
    val pendingFence: PendingFenceEntity,
    val zoneInfo: ZoneInfoEntity?,
    val fencesEntered: List<FenceEnteredDetails>
)

/**
 * Its locations and crossed fences are the rows tied to the entry's triggerId.
 */
data class FenceEnteredDetails(
    val fenceEntered: FenceEnteredEntity,
    val locations: List<LocationEntity>,
    val crossedFences: List<CrossedFenceEntity>,
    val appState: AppStateEntity?
)

data class FenceExitedDetails(
    val fenceExited: FenceExitedEntity,
    val locations: List<LocationEntity>,
    val appState: AppStateEntity?
)

data class LifecycleEventDetails(
    val lifecycleEvent: LifecycleEventEntity,
    val appState: AppStateEntity?
)

/** One lifecycle notification; the DAO keeps one of its events. */
data class LifecycleNotificationDetails(
    val lifecycleNotification: LifecycleNotificationEntity,
    val appInfo: AppInfoEntity?,
    val deviceInfo: DeviceInfoEntity?,
    val lifecycleEvents: LifecycleEventDetails?
)
