/*
 * Column converters turn enums into their constant names, Instants into epoch milliseconds, and
 * spatial objects and string maps into JSON, each with the matching parse back.
 */
package au.com.melmeren.point.data

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.net.engine.LocationPermission
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.TriggerEvent
import com.squareup.moshi.Types
import org.threeten.bp.Instant

// The column converters of PointEventDao; each pair reads back what it writes.

internal class NotificationTypeConverter {
    fun formatNotificationType(type: NotificationType): String = type.name
    /**
     * valueOf throws IllegalArgumentException for a name with no matching constant, so renaming a
     * constant leaves rows written under the old name unreadable.
     */
    fun parseNotificationType(value: String): NotificationType = NotificationType.valueOf(value)
}

/** Instants as epoch milliseconds, so that the `eventTime < ?` queries compare them. */
internal class InstantConverter {
    /**
     * Null passes through in both directions. Sub-millisecond precision is dropped: an Instant 1.5
     * ms past the epoch reads back as 1 ms.
     */
    fun fromInstant(instant: Instant?): Long? = instant?.toEpochMilli()
    fun toInstant(value: Long?): Instant? = value?.let { Instant.ofEpochMilli(it) }
}

internal class TriggerEventTypeConverter {
    fun formatTriggerEventType(type: TriggerEvent.Type): String = type.name
    fun parseTriggerEventType(value: String): TriggerEvent.Type = TriggerEvent.Type.valueOf(value)
}

/** Spatial objects as JSON through the shared Moshi. */
internal class SpatialObjectConverter {
    private val adapter = MoshiProvider.moshi().adapter(ISpatialObject::class.java)
    fun formatSpatialObject(obj: ISpatialObject): String = adapter.toJson(obj)
    /**
     * fromJson returns null when the stored text is the JSON literal null.
     */
    fun parseSpatialObject(value: String): ISpatialObject? = adapter.fromJson(value)
}

internal class MapConverter {
    /**
     * The parameterized type carries the String key and value types, which Map::class.java alone
     * loses to erasure.
     */
    private val adapter = MoshiProvider.moshi().adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
    fun formatMap(map: Map<String, String>): String = adapter.toJson(map)
    fun parseMap(value: String): Map<String, String>? = adapter.fromJson(value)
}

internal class LocationPermissionConverter {
    fun formatLocationPermission(permission: LocationPermission): String = permission.name
    fun parseLocationPermission(value: String): LocationPermission = LocationPermission.valueOf(value)
}
