/*
 * Converts a GeoTriggerEvent to and from a JSON object with eight keys, using Moshi. Reading
 * matches each key against a fixed table of names and hands its value to a nested adapter. The
 * event is built only after the whole object has been read and every key was seen. Writing emits
 * the same eight keys in a fixed order. The nested adapters are created once from the supplied
 * Moshi instance and reused by fromJson and toJson.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

class GeoTriggerEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GeoTriggerEvent>() {

    /**
     * The order of these names sets the indices that selectName returns in fromJson. For example,
     * "installRef" is at index 3, so branch 3 reads installRef. Reordering this list without
     * changing the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "notificationType",
        "appInfo",
        "triggerEvents",
        "installRef",
        "projectId",
        "deviceInfo",
        "triggerChainId",
        "zoneInfo")

    private val notificationTypeAdapter: JsonAdapter<NotificationType?> = moshi.adapter(
        NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class
        .java, emptySet(), "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TriggerEvent::class.java), emptySet(),
        "triggerEvents")

    /**
     * One UUID adapter reads and writes installRef, projectId and triggerChainId, even though the
     * name passed here is only installRef.
     */
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(
        UUID::class.java, emptySet(), "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(
        DeviceInfo::class.java, emptySet(), "deviceInfo")

    private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> = moshi.adapter(
        NotificationZoneInfo::class.java, emptySet(), "zoneInfo")

    /**
     * Each field starts as null and is set when its key is read, so a key that appears twice keeps
     * its last value. An explicit JSON null for any known key throws at once. A missing key throws
     * only after the whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): GeoTriggerEvent? {
        reader.beginObject()
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var projectId: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var triggerChainId: UUID? = null
        var zoneInfo: NotificationZoneInfo? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and that case falls to the else
            // branch.
            when (reader.selectName(options)) {
                0 -> notificationType = notificationTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("notificationType",
                        "notificationType", reader)
                1 -> appInfo = appInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appInfo", "appInfo", reader)
                2 -> triggerEvents = listOfTriggerEventAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("triggerEvents",
                        "triggerEvents", reader)
                3 -> installRef = uUIDAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("installRef",
                        "installRef", reader)
                4 -> projectId = uUIDAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("projectId", "projectId", reader)
                5 -> deviceInfo = deviceInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceInfo",
                        "deviceInfo", reader)
                6 -> triggerChainId = uUIDAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("triggerChainId",
                        "triggerChainId", reader)
                7 -> zoneInfo = notificationZoneInfoAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
                else -> {
                    // Unknown keys and their values are both skipped, so extra fields in the input
                    // are ignored and do not cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so only the first absent field is reported. For
        // example, input lacking both projectId and zoneInfo reports projectId.
        return GeoTriggerEvent(
            notificationType = notificationType
                ?: throw Util.missingProperty("notificationType",
                    "notificationType", reader),
            appInfo = appInfo
                ?: throw Util.missingProperty("appInfo", "appInfo", reader),
            triggerEvents = triggerEvents
                ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
            installRef = installRef
                ?: throw Util.missingProperty("installRef", "installRef", reader),
            projectId = projectId
                ?: throw Util.missingProperty("projectId", "projectId", reader),
            deviceInfo = deviceInfo
                ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
            triggerChainId = triggerChainId
                ?: throw Util.missingProperty("triggerChainId",
                    "triggerChainId", reader),
            zoneInfo = zoneInfo
                ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GeoTriggerEvent?) {
        // A null value is rejected here, so writing a nullable event requires the adapter to be
        // wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("notificationType")
        notificationTypeAdapter.toJson(writer, value.notificationType)
        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value.appInfo)
        writer.name("triggerEvents")
        listOfTriggerEventAdapter.toJson(writer, value.triggerEvents)
        writer.name("installRef")
        uUIDAdapter.toJson(writer, value.installRef)
        writer.name("projectId")
        uUIDAdapter.toJson(writer, value.projectId)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("triggerChainId")
        uUIDAdapter.toJson(writer, value.triggerChainId)
        writer.name("zoneInfo")
        notificationZoneInfoAdapter.toJson(writer, value.zoneInfo)
        writer.endObject()
    }

    /**
     * The capacity of 37 equals the length of the result: 21 characters for the prefix, 15 for the
     * type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("GeoTriggerEvent")
            .append(')')
    }
}
