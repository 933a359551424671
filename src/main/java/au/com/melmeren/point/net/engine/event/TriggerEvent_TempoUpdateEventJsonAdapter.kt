/*
 * Converts a TempoUpdateEvent to and from a JSON object through Moshi. The constructor asks Moshi
 * for one adapter per field type, and fromJson and toJson then hand each named field to the
 * matching adapter. fromJson tracks which of the three fields with defaults (eventTime,
 * localEventTime, slimUpdate) were read in a bit mask. If all three were read it calls the plain
 * constructor; otherwise it calls the Kotlin defaults constructor, which it looks up by reflection
 * once and caches.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.TempoUpdateEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

/**
 * JSON Adapter to convert [TempoUpdateEvent] model to string and vice versa.
 */
class TriggerEvent_TempoUpdateEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TempoUpdateEvent>() {

    /**
     * Empty until the first read that lacks a defaulted field, then reused. Volatile so that a
     * constructor stored by one thread is seen by readers on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<TempoUpdateEvent>? = null

    /**
     * The index of each name here is the branch number in fromJson's when, so the order must stay
     * in step with those branches.
     */
    private val options =
        JsonReader.Options.of("destinationId", "locations", "applicationState", "eventTime", "localEventTime", "slimUpdate")

    /**
     * Reused for localEventTime as well; the name passed here only labels errors.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "destinationId")
    private val listOfLocationDetailsAdapter = moshi.adapter<List<LocationDetails>>(
        Types.newParameterizedType(List::class.java, LocationDetails::class.java),
        emptySet(), "locations"
    )
    private val appStateAdapter = moshi.adapter<AppState>(AppState::class.java, emptySet(), "applicationState")
    private val instantAdapter = moshi.adapter<Instant>(Instant::class.java, emptySet(), "eventTime")
    /**
     * Looked up by Boolean::class.java, so the adapter reads and writes a boxed Boolean.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "slimUpdate")

    override fun toString(): String = "GeneratedJsonAdapter(TriggerEvent.TempoUpdateEvent)"

    override fun fromJson(reader: JsonReader): TempoUpdateEvent {
        var destinationId: String? = null
        var locations: List<LocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // False here is only a placeholder. If the field is absent, bit 0x20 stays set and the
        // constructor's own default replaces it.
        var slimUpdate: Boolean? = false
        // Bits of the properties with default values are cleared once they are read.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // Returns the field's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws at once, while a missing key is only caught
                    // after the loop by missingProperty.
                    destinationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "destinationId",
                        "destinationId", reader
                    )
                }
                1 -> {
                    locations = listOfLocationDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locations",
                        "locations", reader
                    )
                }
                2 -> {
                    applicationState = appStateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "applicationState",
                        "applicationState", reader
                    )
                }
                3 -> {
                    eventTime = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventTime",
                        "eventTime", reader
                    )
                    // Each mask bit matches a constructor parameter index: eventTime is parameter
                    // 3 (0x8), localEventTime is 4 (0x10), slimUpdate is 5 (0x20). A set bit means
                    // that the default should be used.
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    localEventTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "localEventTime",
                        "localEventTime", reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    slimUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "slimUpdate",
                        "slimUpdate", reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // Starting from -1 (all bits set) and clearing 0x8, 0x10 and 0x20 leaves -1 and not 0x38,
        // which is -57. So this equality holds only when all three defaulted fields appeared, and
        // the casts below cannot meet null.
        if (mask0 == -57) {
            // All properties with default values were present.
            return TempoUpdateEvent(
                destinationId =
                destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
                locations =
                locations ?: throw Util.missingProperty("locations", "locations", reader),
                applicationState =
                applicationState ?: throw Util.missingProperty(
                    "applicationState", "applicationState", reader
                ),
                eventTime = eventTime as Instant,
                localEventTime = localEventTime as String,
                slimUpdate = slimUpdate as Boolean
            )
        }
        // Some defaults are needed, so the synthetic defaults constructor is used.
        val localConstructor: Constructor<TempoUpdateEvent> = this.constructorRef
            ?: TempoUpdateEvent::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, AppState::class.java, Instant::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask goes after the six values and then a null marker argument. For every set bit
        // the constructor ignores the value passed in (which may be null or false) and uses the
        // declared default. The three required fields still throw when missing.
        return localConstructor.newInstance(
            destinationId ?: throw Util.missingProperty("destinationId", "destinationId", reader),
            locations ?: throw Util.missingProperty("locations", "locations", reader),
            applicationState ?: throw Util.missingProperty(
                "applicationState", "applicationState", reader
            ),
            eventTime,
            localEventTime,
            slimUpdate,
            mask0,
            null
        )
    }

    /**
     * Writes all six fields in a fixed order, with no defaults skipped. A null event is rejected
     * rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TempoUpdateEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("destinationId")
        stringAdapter.toJson(writer, value_.destinationId)
        writer.name("locations")
        listOfLocationDetailsAdapter.toJson(writer, value_.locations)
        writer.name("applicationState")
        appStateAdapter.toJson(writer, value_.applicationState)
        writer.name("eventTime")
        instantAdapter.toJson(writer, value_.eventTime)
        writer.name("localEventTime")
        // The same string adapter as destinationId.
        stringAdapter.toJson(writer, value_.localEventTime)
        writer.name("slimUpdate")
        booleanAdapter.toJson(writer, value_.slimUpdate)

        writer.endObject()
    }
}
