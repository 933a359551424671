/*
 * Reads and writes PendingFenceEvent as a JSON object with four fields, all of them required.
 * fromJson matches each name against the options list and decodes the value with the adapter
 * resolved for that field at construction. It then calls the constructor once the object ends. A
 * JSON null fails at the field itself, while an absent field fails when the result is built.
 * toJson writes the four fields in the same order.
 */
package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent.FenceEnteredEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

internal class PendingEvent_PendingFenceEventJsonAdapter(moshi: Moshi) : JsonAdapter<PendingEvent.PendingFenceEvent>() {
    /**
     * selectName returns the position of a name in this list, and the branches 0 to 3 in fromJson
     * rely on that position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("zoneInfo", "triggerChainId",
            "spatialObject", "fenceEntryEvents")
    private val notificationZoneInfoAdapter: JsonAdapter<NotificationZoneInfo> =
            moshi.adapter(NotificationZoneInfo::class.java, emptySet(), "zoneInfo")
    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "triggerChainId")
    /**
     * Resolved by the declared interface type, so decoding depends on whatever adapter the Moshi
     * instance supplies for ISpatialObject.
     */
    private val iSpatialObjectAdapter: JsonAdapter<ISpatialObject> =
            moshi.adapter(ISpatialObject::class.java, emptySet(), "spatialObject")
    /**
     * Builds the parameterized List of FenceEnteredEvent so that Moshi decodes each item with an
     * adapter for FenceEnteredEvent instead of treating items as untyped values.
     */
    private val listOfFenceEnteredEventAdapter: JsonAdapter<MutableList<FenceEnteredEvent>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
                    FenceEnteredEvent::class.java), emptySet(), "fenceEntryEvents")

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("PendingEvent.PendingFenceEvent").append(')')
    }

    /**
     * No field has a default, so no mask or reflective constructor is needed, and the return type
     * is non-null.
     */
    override fun fromJson(reader: JsonReader): PendingEvent.PendingFenceEvent {
        var zoneInfo: NotificationZoneInfo? = null
        var triggerChainId: UUID? = null
        var spatialObject: ISpatialObject? = null
        var fenceEntryEvents: MutableList<FenceEnteredEvent>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names are skipped together with their values; a repeated known name
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    zoneInfo = this.notificationZoneInfoAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, before the rest of the object is
                    // read.
                    if (zoneInfo == null) {
                        throw Util.unexpectedNull("zoneInfo", "zoneInfo", reader)
                    }
                }
                1 -> {
                    triggerChainId = this.uuidAdapter.fromJson(reader)
                    if (triggerChainId == null) {
                        throw Util.unexpectedNull("triggerChainId", "triggerChainId", reader)
                    }
                }
                2 -> {
                    spatialObject = this.iSpatialObjectAdapter.fromJson(reader)
                    if (spatialObject == null) {
                        throw Util.unexpectedNull("spatialObject", "spatialObject", reader)
                    }
                }
                3 -> {
                    fenceEntryEvents = this.listOfFenceEnteredEventAdapter.fromJson(reader)
                    if (fenceEntryEvents == null) {
                        throw Util.unexpectedNull("fenceEntryEvents", "fenceEntryEvents", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Each elvis throw reports the first absent field in parameter order.
        return PendingEvent.PendingFenceEvent(
                zoneInfo ?: throw Util.missingProperty("zoneInfo", "zoneInfo", reader),
                triggerChainId ?: throw Util.missingProperty("triggerChainId", "triggerChainId",
                        reader),
                spatialObject ?: throw Util.missingProperty("spatialObject", "spatialObject",
                        reader),
                fenceEntryEvents ?: throw Util.missingProperty("fenceEntryEvents",
                        "fenceEntryEvents",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PendingEvent.PendingFenceEvent?) {
        // Passing null throws; wrap this adapter with nullSafe to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zoneInfo")
        this.notificationZoneInfoAdapter.toJson(writer, value.zoneInfo)
        writer.name("triggerChainId")
        this.uuidAdapter.toJson(writer, value.triggerChainId)
        writer.name("spatialObject")
        this.iSpatialObjectAdapter.toJson(writer, value.spatialObject)
        writer.name("fenceEntryEvents")
        this.listOfFenceEnteredEventAdapter.toJson(writer, value.fenceEntryEvents)
        writer.endObject()
    }
}
