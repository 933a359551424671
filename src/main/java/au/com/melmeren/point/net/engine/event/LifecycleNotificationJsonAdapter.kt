/*
 * Converts LifecycleNotification objects to and from JSON objects with eight named fields, handing
 * each field to an adapter taken from the given Moshi instance. fromJson reads names in any order
 * and skips unknown ones. It then builds the object in one of two ways. If both notificationType
 * and submissionTime were present, it uses the plain constructor. Otherwise it uses Kotlin's
 * default-argument constructor, found by reflection and cached in constructorRef. toJson writes
 * all eight fields in a fixed order. The options table, the when branches and the mask bits all
 * rely on the same field positions.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor
import java.util.UUID

class LifecycleNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<LifecycleNotification>() {
    /**
     * A name's position in this list is the index selectName returns, so the when branches in
     * fromJson must keep this order; for example "submissionTime" is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType",
            "appInfo", "triggerEvents", "installRef", "deviceInfo", "projectId", "submissionTime",
            "retryCount")

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
            moshi.adapter(NotificationType::class.java, emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java, emptySet(),
            "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    TriggerEvent::class.java), emptySet(), "triggerEvents")

    /**
     * Used for both installRef and projectId, which are both UUIDs.
     */
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
            emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
            "submissionTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
                    "retryCount")

    @Volatile
    private var constructorRef: Constructor<LifecycleNotification>? = null


    override fun toString(): String = "GeneratedJsonAdapter(LifecycleNotification)"

    /**
     * An explicit JSON null fails at once with unexpectedNull. An absent field fails only after
     * endObject, with missingProperty, unless it is notificationType or submissionTime.
     */
    override fun fromJson(reader: JsonReader): LifecycleNotification {
        // Starts with every bit set, and a set bit marks a constructor parameter whose default
        // should be used; reading notificationType clears bit 0 and reading submissionTime clears
        // bit 6.
        var mask0 = -1
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var projectId: UUID? = null
        var submissionTime: Instant? = null
        var retryCount: Int? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is dropped together with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    notificationType = notificationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationType", "notificationType", reader)
                    mask0 = mask0 and (0x1 as Int).inv()
                }
                1 -> appInfo = appInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appInfo", "appInfo", reader)
                2 -> triggerEvents = listOfTriggerEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
                3 -> installRef = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("installRef", "installRef", reader)
                4 -> deviceInfo = deviceInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                5 -> projectId = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectId", "projectId", reader)
                6 -> {
                    submissionTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("submissionTime", "submissionTime", reader)
                    mask0 = mask0 and (0x40 as Int).inv()
                }
                7 -> retryCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryCount", "retryCount", reader)
            }
        }
        reader.endObject()
        // 0xffffffbe is -1 with bits 0 (0x1) and 6 (0x40) cleared, so it matches only when both
        // defaultable fields were read. For example, a missing submissionTime leaves 0xffffffbf
        // and takes the else branch.
        return if (mask0 == 0xffffffbe.toInt()) {
            LifecycleNotification(notificationType as NotificationType,
                    appInfo ?: throw Util.missingProperty("appInfo", "appInfo", reader),
                    triggerEvents ?: throw Util.missingProperty("triggerEvents", "triggerEvents", reader),
                    installRef ?: throw Util.missingProperty("installRef", "installRef", reader),
                    deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader),
                    projectId ?: throw Util.missingProperty("projectId", "projectId", reader),
                    submissionTime as Instant,
                    retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader))
        } else {
            @Suppress("RemoveExplicitTypeArguments")
            val defaultConstructorMask = mask0
            // The parameter list is the eight properties, then a ninth UUID not read from JSON,
            // then the Int mask and the marker type; it must match LifecycleNotification's
            // constructor exactly or getDeclaredConstructor throws.
            val localConstructor: Constructor<LifecycleNotification> =
                    this.constructorRef ?: LifecycleNotification::class.java.getDeclaredConstructor(
                            NotificationType::class.java,
                            AppInfo::class.java,
                            List::class.java,
                            UUID::class.java,
                            DeviceInfo::class.java,
                            UUID::class.java,
                            Instant::class.java,
                            Int::class.java,
                            UUID::class.java,
                            Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Only notificationType and submissionTime may reach the constructor as null; every
            // other field is checked here first.
            if (appInfo == null) {
                throw Util.missingProperty("appInfo", "appInfo", reader)
            }
            if (triggerEvents == null) {
                throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
            }
            if (installRef == null) {
                throw Util.missingProperty("installRef", "installRef", reader)
            }
            if (deviceInfo == null) {
                throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
            }
            if (projectId == null) {
                throw Util.missingProperty("projectId", "projectId", reader)
            }
            if (retryCount == null) {
                throw Util.missingProperty("retryCount", "retryCount", reader)
            }
            // Absent defaultable fields and the ninth UUID are passed as null, but their bits are
            // still set in defaultConstructorMask, so the constructor puts in their defaults; the
            // last null fills the marker parameter.
            localConstructor.newInstance(notificationType,
                    appInfo,
                    triggerEvents,
                    installRef,
                    deviceInfo,
                    projectId,
                    submissionTime,
                    retryCount,
                    null,
                    defaultConstructorMask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LifecycleNotification?) {
        // A null notification is rejected rather than written as JSON null; wrap the adapter with
        // nullSafe() for that.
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
        writer.name("deviceInfo")
        deviceInfoAdapter.toJson(writer, value.deviceInfo)
        writer.name("projectId")
        uUIDAdapter.toJson(writer, value.projectId)
        writer.name("submissionTime")
        instantAdapter.toJson(writer, value.submissionTime)
        writer.name("retryCount")
        intAdapter.toJson(writer, value.retryCount)
        writer.endObject()
    }
}
