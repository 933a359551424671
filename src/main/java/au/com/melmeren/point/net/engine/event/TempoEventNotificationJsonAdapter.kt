/*
 * Converts TempoEventNotification objects to and from JSON objects with eight named fields.
 * Reading walks the object once and passes each known name, by its index in options, to a delegate
 * adapter for that type. It also keeps a bit mask of which defaultable parameters were supplied,
 * then builds the object with the plain constructor or, when submissionTime is absent, with the
 * Kotlin default-argument constructor, found by reflection and cached. Writing emits all eight
 * fields in one fixed order. Delegate adapters are resolved once from the Moshi instance given at
 * construction and shared by every call.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.UUID

import org.threeten.bp.Instant

internal class TempoEventNotificationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TempoEventNotification>() {
    /**
     * The indices here are the values selectName returns below, from 0 for notificationType to 7
     * for triggerChainId, so reordering this list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo",
            "triggerEvents", "installRef", "deviceInfo", "projectId", "submissionTime",
            "triggerChainId")

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
            moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java,
            emptySet(), "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java),
            emptySet(), "triggerEvents")

    /**
     * One UUID adapter serves installRef, projectId and triggerChainId; the "installRef" argument
     * only labels it.
     */
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
            emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "submissionTime")

    /**
     * Filled on the first read that needs the default-argument constructor; concurrent first calls
     * may each look it up, and whichever stores last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<TempoEventNotification>? = null

    override fun toString(): String {
        // 44 is the exact length of the text appended next: 21 for the prefix, 22 for the class
        // name and 1 for the closing parenthesis.
        val stringBuilder = StringBuilder(44)
        stringBuilder.append("GeneratedJsonAdapter(TempoEventNotification)")
        return stringBuilder.toString()
    }

    override fun fromJson(reader: JsonReader): TempoEventNotification {
        reader.beginObject()
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var triggerChainId: UUID? = null
        // Starts with every bit set, meaning every defaultable parameter still takes its default;
        // only bit 6, for submissionTime as the seventh parameter, is ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here with unexpectedNull, while an absent field
                    // fails only later with missingProperty; a repeated name keeps its last value.
                    notificationType = notificationTypeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("notificationType",
                            "notificationType", reader)
                }
                1 -> {
                    appInfo = appInfoAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("appInfo", "appInfo", reader)
                }
                2 -> {
                    triggerEvents = listOfTriggerEventAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("triggerEvents",
                            "triggerEvents", reader)
                }
                3 -> {
                    installRef = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "installRef", "installRef", reader)
                }
                4 -> {
                    deviceInfo = deviceInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                }
                5 -> {
                    projectId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "projectId", "projectId", reader)
                }
                6 -> {
                    submissionTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "submissionTime", "submissionTime", reader)
                    // Clear the bit of submissionTime: it was given, so its default is not used
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    triggerChainId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "triggerChainId", "triggerChainId", reader)
                }
            }
        }
        reader.endObject()
        // Equals 0xffffffbf only when submissionTime was read (-1 and 0xffffffbf gives
        // 0xffffffbf), so no default is needed and the direct constructor is used.
        if (mask0 == 0xffffffbf.toInt()) {
            // The cast of submissionTime cannot fail here, because bit 6 is cleared only after a
            // non-null value was assigned.
            return TempoEventNotification(
                notificationType = notificationType ?: throw Util.missingProperty(
                        "notificationType", "notificationType", reader),
                appInfo = appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents = triggerEvents ?: throw Util.missingProperty("triggerEvents",
                        "triggerEvents", reader),
                installRef = installRef ?: throw Util.missingProperty("installRef", "installRef",
                        reader),
                deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo",
                        reader),
                projectId = projectId ?: throw Util.missingProperty("projectId", "projectId",
                        reader),
                submissionTime = submissionTime as Instant,
                triggerChainId = triggerChainId ?: throw Util.missingProperty("triggerChainId",
                        "triggerChainId", reader)
            )
        } else {
            // Otherwise submissionTime is absent: the reflected constructor takes the eight
            // values, the mask and a null marker, and uses Instant.now() for each parameter whose
            // mask bit is still set.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TempoEventNotification> =
                this.constructorRef ?: TempoEventNotification::class.java.getDeclaredConstructor(NotificationType::class.java, AppInfo::class.java,
                        List::class.java, UUID::class.java, DeviceInfo::class.java, UUID::class.java,
                        Instant::class.java, UUID::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required fields are still checked first, so a missing one throws missingProperty
            // before any reflective call; submissionTime goes in as null and is replaced by its
            // default.
            return localConstructor.newInstance(
                notificationType ?: throw Util.missingProperty("notificationType",
                        "notificationType", reader),
                appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents",
                        reader),
                installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                submissionTime,
                triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId",
                        reader),
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes non-null values only; wrap the adapter with nullSafe to write a JSON null instead of
     * throwing.
     */
    override fun toJson(writer: JsonWriter, value_: TempoEventNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Field order matches options, and every field is always written, submissionTime included.
        writer.beginObject()
        writer.name("notificationType")
        notificationTypeAdapter.toJson(writer, value_.notificationType)
        writer.name("appInfo")
        appInfoAdapter.toJson(writer, value_.appInfo)
        writer.name("triggerEvents")
        listOfTriggerEventAdapter.toJson(writer, value_.triggerEvents)
        writer.name("installRef")
        uUIDAdapter.toJson(writer, value_.installRef)
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value_.deviceInfo)
        writer.name("projectId")
        uUIDAdapter.toJson(writer, value_.projectId)
        writer.name("submissionTime")
        instantAdapter.toJson(writer, value_.submissionTime)
        writer.name("triggerChainId")
        uUIDAdapter.toJson(writer, value_.triggerChainId)
        writer.endObject()
    }
}
