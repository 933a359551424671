/*
 * Defines a notification event that adds a trigger-chain id to the EventNotification fields and
 * turns itself into JSON through the shared Moshi instance.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.data.MoshiProvider

import com.squareup.moshi.JsonClass

import java.util.UUID

import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TempoEventNotification(
    override val notificationType: NotificationType,
    override val appInfo: AppInfo,
    override val triggerEvents: List<TriggerEvent>,
    override val installRef: UUID,
    override val deviceInfo: DeviceInfo,
    override val projectId: UUID,
    override val submissionTime: Instant = Instant.now(),
    val triggerChainId: UUID
) : EventNotification {

    /**
     * The adapter is looked up on each call, and submissionTime holds the instant captured when
     * the object was built.
     */
    fun toJson(): String {
        return MoshiProvider.moshi()
            .adapter(TempoEventNotification::class.java)
            .toJson(this)
    }
}
