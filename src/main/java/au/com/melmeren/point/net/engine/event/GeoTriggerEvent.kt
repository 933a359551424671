package au.com.melmeren.point.net.engine.event

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.UUID
import kotlinx.parcelize.Parcelize

/**
 * A fence entry or exit as the app receives it.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class GeoTriggerEvent(
    val notificationType: NotificationType,
    val appInfo: AppInfo,
    val triggerEvents: List<TriggerEvent>,
    val installRef: UUID,
    val projectId: UUID,
    val deviceInfo: DeviceInfo,
    val triggerChainId: UUID,
    val zoneInfo: NotificationZoneInfo
) : Parcelable
