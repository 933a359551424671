/*
 * Serializes TempoStopEvent to and from a JSON object with five keys, using delegate adapters
 * taken from Moshi. A single string adapter serves both destinationId and localEventTime. Reading
 * fills a local for each key in any order and skips unknown keys. It clears a mask bit for each of
 * the two defaulted fields, eventTime and localEventTime. When both are present the event is built
 * directly. Otherwise a cached reflected constructor receives the mask and applies defaults.
 * destinationId, stopReason and applicationState are required on both paths. Writing emits all
 * five fields in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.TempoStopEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class TriggerEvent_TempoStopEventJsonAdapter(moshi: Moshi) : JsonAdapter<TempoStopEvent>() {
    /**
     * The positions 0 to 4 returned by selectName map to destinationId, stopReason,
     * applicationState, eventTime and localEventTime, in that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("destinationId", "stopReason",
            "applicationState", "eventTime", "localEventTime")

    /**
     * This adapter is shared by both string fields, so it decodes and encodes destinationId and
     * localEventTime the same way.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet<Annotation>(), "destinationId")

    private val stopReasonAdapter: JsonAdapter<TempoStopEvent.StopReason> =
            moshi.adapter<TempoStopEvent.StopReason>(TempoStopEvent.StopReason::class.java,
            emptySet<Annotation>(), "stopReason")

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
            emptySet<Annotation>(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
            emptySet<Annotation>(), "eventTime")

    /**
     * The constructor is looked up on first need and then reused. The volatile write publishes it
     * to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TempoStopEvent>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TriggerEvent.TempoStopEvent)"
    }

    override fun fromJson(reader: JsonReader): TempoStopEvent {
        var destinationId: String? = null
        var stopReason: TempoStopEvent.StopReason? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // The mask bit for each defaulted parameter matches its position: 0x8 is eventTime at
        // position 3 and 0x10 is localEventTime at position 4. A set bit means the default should
        // be used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null for any of the five keys throws unexpectedNull. A repeated key keeps
                    // the last value read.
                    destinationId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
                }
                1 -> {
                    stopReason = stopReasonAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("stopReason", "stopReason", reader)
                }
                2 -> {
                    applicationState = appStateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("applicationState", "applicationState", reader)
                }
                3 -> {
                    eventTime = instantAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    localEventTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with 0x8 and 0x10 cleared, so both defaulted fields were read. Example:
        // if localEventTime is absent, mask0 stays 0xfffffff7 and the reflective branch runs.
        if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TempoStopEvent(
                    destinationId = destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
                    stopReason = stopReason ?: throw Util.missingProperty("stopReason", "stopReason", reader),
                    applicationState = applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                    eventTime = eventTime!!,
                    localEventTime = localEventTime!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            TempoStopEvent::class.java.getDeclaredConstructor(String::class.java,
                    TempoStopEvent.StopReason::class.java, AppState::class.java,
                    Instant::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The three required fields are checked before the call, so a missing one throws
            // missingProperty naming it. The set bits in mask0 let null eventTime or
            // localEventTime take their defaults, and the last null fills the marker parameter.
            return localConstructor.newInstance(
                    destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
                    stopReason ?: throw Util.missingProperty("stopReason", "stopReason", reader),
                    applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                    eventTime,
                    localEventTime,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null value throws. Wrap the adapter with nullSafe() to allow nullable values.
     */
    override fun toJson(writer: JsonWriter, value: TempoStopEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed and independent of input order, and skipped unknown keys are not
        // kept.
        writer.beginObject()
        writer.name("destinationId")
        stringAdapter.toJson(writer, value.destinationId)
        writer.name("stopReason")
        stopReasonAdapter.toJson(writer, value.stopReason)
        writer.name("applicationState")
        appStateAdapter.toJson(writer, value.applicationState)
        writer.name("eventTime")
        instantAdapter.toJson(writer, value.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, value.localEventTime)
        writer.endObject()
    }
}
