package au.com.melmeren.point.net.engine.event

import java.util.UUID
import org.threeten.bp.Instant

/**
 * A notification of events that the SDK sends to the notification server.
 */
interface EventNotification {
    val notificationType: NotificationType
    val appInfo: AppInfo
    val triggerEvents: List<TriggerEvent>
    val installRef: UUID
    val deviceInfo: DeviceInfo
    val projectId: UUID
    val submissionTime: Instant
}
