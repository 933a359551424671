/*
 * Converts TriggerEventNotification objects to and from a JSON object with ten named properties.
 * Each property's value goes through a nested adapter that is taken from the Moshi instance when
 * this adapter is built. Reading walks the object's keys once, matches them against the options
 * table and keeps the values in local variables. Once the object is closed, it checks that every
 * required property arrived. It then builds the result with the ordinary constructor, or with the
 * default-argument constructor when submissionTime was absent; that constructor is found by
 * reflection and cached in constructorRef. Writing emits all ten properties in a fixed order.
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

class TriggerEventNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEventNotification>() {
    /**
     * The position of each name here is the number selectName returns, so this order must match
     * the when branches in fromJson: notificationType is 0 and retryCount is 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notificationType", "appInfo",
        "triggerEvents", "installRef", "projectId", "deviceInfo", "submissionTime",
        "triggerChainId", "zoneInfo", "retryCount")

    /**
     * The third argument to each lookup is only the property name used in error messages; the
     * adapters themselves are resolved once, when this adapter is constructed.
     */
    private val notificationTypeAdapter: JsonAdapter<NotificationType> = moshi.adapter(NotificationType::class.java,
        emptySet(), "notificationType")

    private val appInfoAdapter: JsonAdapter<AppInfo> = moshi.adapter(AppInfo::class.java,
        emptySet(), "appInfo")

    private val listOfTriggerEventAdapter: JsonAdapter<List<TriggerEvent>> = moshi.adapter(Types.newParameterizedType(List::class.java, TriggerEvent::class.java),
        emptySet(), "triggerEvents")

    /**
     * This one adapter serves installRef, projectId and triggerChainId, since all three are UUIDs.
     */
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java,
        emptySet(), "installRef")

    private val deviceInfoAdapter: JsonAdapter<DeviceInfo> = moshi.adapter(DeviceInfo::class.java,
        emptySet(), "deviceInfo")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
        emptySet(), "submissionTime")

    private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> = moshi.adapter(NotificationZoneInfo::class.java,
        emptySet(), "zoneInfo")

    /**
     * Int::class.javaPrimitiveType requests the adapter for the primitive int, matching the
     * non-null Int type of retryCount.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "retryCount")

    @Volatile
    private var constructorRef: Constructor<TriggerEventNotification>? = null

    override fun toString(): String {
        return StringBuilder(46).apply { append("GeneratedJsonAdapter(").append("TriggerEventNotification").append(')') }.toString()
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun fromJson(reader: JsonReader): TriggerEventNotification? {
        reader.beginObject()
        // Bitmask for the Kotlin default-argument constructor, where a set bit means use the
        // declared default for that parameter position; -1 starts with every bit set, and reading
        // submissionTime clears bit 6 (value 64), since -1 and -65 gives -65.
        var mask1 = -1
        var notificationType: NotificationType? = null
        var appInfo: AppInfo? = null
        var triggerEvents: List<TriggerEvent>? = null
        var installRef: UUID? = null
        var projectId: UUID? = null
        var deviceInfo: DeviceInfo? = null
        var submissionTime: Instant? = null
        var triggerChainId: UUID? = null
        var zoneInfo: NotificationZoneInfo? = null
        var retryCount: Int? = null
        // Keys may come in any order; if a key repeats, its later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown name yields -1; both the name and its whole value, nested or not,
                    // are skipped so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    notificationType = this.notificationTypeAdapter.fromJson(reader)
                    // A property that is present but JSON null fails here at once with
                    // unexpectedNull, whereas a property left out entirely is only reported after
                    // the loop, through missingProperty.
                    if (notificationType == null) {
                        throw Util.unexpectedNull("notificationType", "notificationType",
                            reader)
                    }
                }
                1 -> {
                    appInfo = this.appInfoAdapter.fromJson(reader)
                    if (appInfo == null) {
                        throw Util.unexpectedNull("appInfo", "appInfo", reader)
                    }
                }
                2 -> {
                    triggerEvents = this.listOfTriggerEventAdapter.fromJson(reader)
                    if (triggerEvents == null) {
                        throw Util.unexpectedNull("triggerEvents", "triggerEvents", reader)
                    }
                }
                3 -> {
                    installRef = this.uuidAdapter.fromJson(reader)
                    if (installRef == null) {
                        throw Util.unexpectedNull("installRef", "installRef", reader)
                    }
                }
                4 -> {
                    projectId = this.uuidAdapter.fromJson(reader)
                    if (projectId == null) {
                        throw Util.unexpectedNull("projectId", "projectId", reader)
                    }
                }
                5 -> {
                    deviceInfo = this.deviceInfoAdapter.fromJson(reader)
                    if (deviceInfo == null) {
                        throw Util.unexpectedNull("deviceInfo", "deviceInfo", reader)
                    }
                }
                // submissionTime is the only property that clears a mask bit, so it alone may be
                // omitted and fall back to its constructor default.
                6 -> {
                    submissionTime = this.instantAdapter.fromJson(reader)
                    if (submissionTime == null) {
                        throw Util.unexpectedNull("submissionTime", "submissionTime",
                            reader)
                    }

                    // Clears the bit of the defaulted submissionTime parameter
                    mask1 = mask1 and -65
                }
                7 -> {
                    triggerChainId = this.uuidAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util.unexpectedNull("triggerChainId", "triggerChainId",
                            reader)
                    }
                }
                8 -> {
                    zoneInfo = this.notificationZoneInfoAdapter.fromJson(reader)
                    if (zoneInfo == null) {
                        throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
                    }
                }
                9 -> {
                    // The value is held boxed as Int? so that null can mean not seen yet; a JSON
                    // null still fails like every other property.
                    retryCount = this.intAdapter.fromJson(reader)
                    if (retryCount == null) {
                        throw Util.unexpectedNull("retryCount", "retryCount", reader)
                    }
                }
            }
        }
        // After the object closes, mask1 can only be -1 (submissionTime absent) or -65
        // (submissionTime present), because nothing else changes it.
        reader.endObject()
        // All defaulted parameters were read, so the primary constructor can be used
        if (mask1 == -65) {
            // Required properties are checked in declaration order, so when several are missing
            // only the first one is reported, notificationType before appInfo and so on.
            if (notificationType == null) {
                throw Util.missingProperty("notificationType", "notificationType", reader)
            } else if (appInfo == null) {
                throw Util.missingProperty("appInfo", "appInfo", reader)
            } else if (triggerEvents == null) {
                throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
            } else if (installRef == null) {
                throw Util.missingProperty("installRef", "installRef", reader)
            } else if (projectId == null) {
                throw Util.missingProperty("projectId", "projectId", reader)
            } else if (deviceInfo == null) {
                throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
            } else if (triggerChainId == null) {
                throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
            } else if (zoneInfo == null) {
                throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
            } else {
                // The cast submissionTime as Instant cannot fail here, since bit 6 is cleared only
                // after a non-null value was stored; retryCount is checked last, through the elvis
                // operator.
                return retryCount?.let { TriggerEventNotification(notificationType, appInfo,
                    triggerEvents, installRef, projectId, deviceInfo, submissionTime as Instant,
                    triggerChainId, zoneInfo, it) }
                    ?: throw Util.missingProperty("retryCount", "retryCount", reader)
            }
        } else {
            // Reached only when submissionTime was absent, so mask1 is still -1. The parameter
            // list mirrors the ten properties, then one Int for the mask, then the marker type;
            // the two primitive Int entries are retryCount and the mask.
            var localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                localConstructorRef = TriggerEventNotification::class.java.getDeclaredConstructor(NotificationType::class.java,
                    AppInfo::class.java, List::class.java, UUID::class.java, UUID::class.java,
                    DeviceInfo::class.java, Instant::class.java, UUID::class.java,
                    NotificationZoneInfo::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            // These checks repeat the ones above because this path still needs every property
            // except submissionTime.
            if (notificationType == null) {
                throw Util.missingProperty("notificationType", "notificationType", reader)
            } else if (appInfo == null) {
                throw Util.missingProperty("appInfo", "appInfo", reader)
            } else if (triggerEvents == null) {
                throw Util.missingProperty("triggerEvents", "triggerEvents", reader)
            } else if (installRef == null) {
                throw Util.missingProperty("installRef", "installRef", reader)
            } else if (projectId == null) {
                throw Util.missingProperty("projectId", "projectId", reader)
            } else if (deviceInfo == null) {
                throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
            } else if (triggerChainId == null) {
                throw Util.missingProperty("triggerChainId", "triggerChainId", reader)
            } else if (zoneInfo == null) {
                throw Util.missingProperty("zoneInfo", "zoneInfo", reader)
            } else {
                @Suppress("NAME_SHADOWING") val retryCount: Int = retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader)


                @Suppress("NAME_SHADOWING") val mask1: Int = mask1

                // submissionTime is null here, but bit 6 of mask1 is still set, so the constructor
                // substitutes its default; the final null fills the marker parameter. For input
                // that lacks submissionTime, mask1 = -1 is passed.
                val result: TriggerEventNotification = localConstructorRef.newInstance(
                    notificationType,
                    appInfo,
                    triggerEvents,
                    installRef,
                    projectId,
                    deviceInfo,
                    submissionTime,
                    triggerChainId,
                    zoneInfo,
                    retryCount,
                    mask1,
                    null
                )
                return result
            }
        }
    }

    /**
     * All ten properties are written, including submissionTime, so output read back by fromJson
     * always clears bit 6 and takes the primary-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: TriggerEventNotification?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("notificationType")
            this.notificationTypeAdapter.toJson(writer, value_.notificationType)
            writer.name("appInfo")
            this.appInfoAdapter.toJson(writer, value_.appInfo)
            writer.name("triggerEvents")
            this.listOfTriggerEventAdapter.toJson(writer, value_.triggerEvents)
            writer.name("installRef")
            this.uuidAdapter.toJson(writer, value_.installRef)
            writer.name("projectId")
            this.uuidAdapter.toJson(writer, value_.projectId)
            writer.name("deviceInfo")
            this.deviceInfoAdapter.toJson(writer, value_.deviceInfo)
            writer.name("submissionTime")
            this.instantAdapter.toJson(writer, value_.submissionTime)
            writer.name("triggerChainId")
            this.uuidAdapter.toJson(writer, value_.triggerChainId)
            writer.name("zoneInfo")
            this.notificationZoneInfoAdapter.toJson(writer, value_.zoneInfo)
            writer.name("retryCount")
            this.intAdapter.toJson(writer, value_.retryCount)
            writer.endObject()
        }
    }
}
