/*
 * Converts TriggerEvent.GeoTriggerStopEvent to and from a JSON object with the names
 * applicationState, eventTime and localEventTime. Reading collects values into nullables and uses
 * a mask to note which of eventTime and localEventTime appeared. The event is then built directly
 * when both appeared, or through the cached defaults constructor otherwise. A missing
 * applicationState fails in either case. Writing always emits the three names in order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * A [JsonAdapter] for [TriggerEvent.GeoTriggerStopEvent].
 */
class TriggerEvent_GeoTriggerStopEventJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEvent.GeoTriggerStopEvent>() {

    /**
     * Branch numbers in fromJson are indexes into this list, so their order must match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "applicationState",
        "eventTime",
        "localEventTime"
    )

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java, emptySet(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java, emptySet(), "eventTime")

    /**
     * Used for localEventTime, which is read and written as a plain string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "localEventTime")

    /**
     * Holds the reflectively found defaults constructor after its first lookup; racing first calls
     * may each store the same one.
     */
    @Volatile
    private var constructorRef: Constructor<TriggerEvent.GeoTriggerStopEvent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TriggerEvent.GeoTriggerStopEvent)"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): TriggerEvent.GeoTriggerStopEvent {
        reader.beginObject()
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // All bits start set. Reading eventTime clears 0x2 and reading localEventTime clears 0x4;
        // those are bits 1 and 2, the constructor positions of those parameters.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unmatched name is still unread after a -1 from selectName, so it is
                    // skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    applicationState = appStateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("applicationState", "applicationState", reader)
                }

                1 -> {
                    eventTime = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    localEventTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // Only both time fields present gives 0x6.inv(). For example, with only eventTime read,
        // the mask is 0x4.inv() and the reflective path is taken.
        if (mask == 0x00000006.inv()) {
            // All defaulted properties were present, so the primary
            // constructor can be called directly.
            return TriggerEvent.GeoTriggerStopEvent(
                applicationState = applicationState
                    ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                eventTime = eventTime!!,
                localEventTime = localEventTime!!
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        var localConstructor = this.constructorRef
        if (localConstructor == null) {
            localConstructor = TriggerEvent.GeoTriggerStopEvent::class.java.getDeclaredConstructor(
                AppState::class.java,
                Instant::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = localConstructor
        }
        // A null time argument with its mask bit set is replaced by that parameter's default
        // inside the constructor.
        return localConstructor.newInstance(
            applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
            eventTime,
            localEventTime,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Null values throw at once; all three names are written every time.
     */
    override fun toJson(writer: JsonWriter, value_: TriggerEvent.GeoTriggerStopEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("applicationState")
        appStateAdapter.toJson(writer, value_.applicationState)
        writer.name("eventTime")
        instantAdapter.toJson(writer, value_.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, value_.localEventTime)
        writer.endObject()
    }
}
