/*
 * Converts TriggerEvent.FenceExitedEvent to and from a JSON object with nine named fields, handing
 * each value to a Moshi adapter obtained once in the constructor. fromJson matches names against a
 * prebuilt option list and collects values into local nullables. It also uses a bit mask to record
 * whether eventTime and localEventTime were seen. If both were seen it calls the primary
 * constructor; otherwise it uses the Kotlin defaults constructor, which is found by reflection and
 * cached in constructorRef. toJson writes every field in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.UUID
import org.threeten.bp.Instant

/**
 * A [JsonAdapter] for [TriggerEvent.FenceExitedEvent].
 */
class TriggerEvent_FenceExitedEventJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerEvent.FenceExitedEvent>() {

    /**
     * selectName returns the position of the matched name in this list, and the when branches 0 to
     * 8 in fromJson depend on exactly this order. Inserting or reordering a name shifts every
     * later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "fenceId",
            "fenceName",
            "distance",
            "distanceRequired",
            "dwellTime",
            "locations",
            "applicationState",
            "eventTime",
            "localEventTime"
        )

    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter<UUID>(UUID::class.java, emptySet(), "fenceId")

    /**
     * Shared by fenceName and localEventTime, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "fenceName")

    /**
     * Requests the primitive double type; the same adapter reads and writes both distance and
     * distanceRequired.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType, emptySet(), "distance")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet(), "dwellTime")

    private val listOfLocationDetailsAdapter: JsonAdapter<List<LocationDetails>> = moshi.adapter<List<LocationDetails>>(
        Types.newParameterizedType(List::class.java, LocationDetails::class.java), emptySet(), "locations"
    )

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java, emptySet(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java, emptySet(), "eventTime")

    @Volatile
    private var constructorRef: Constructor<TriggerEvent.FenceExitedEvent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TriggerEvent.FenceExitedEvent)"

    /**
     * Reads one JSON object and skips unknown names. An explicit JSON null for any known name
     * fails with unexpectedNull. If any of the first seven names is absent, the call fails with
     * missingProperty once the object has been consumed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): TriggerEvent.FenceExitedEvent {
        reader.beginObject()
        var fenceId: UUID? = null
        var fenceName: String? = null
        var distance: Double? = null
        var distanceRequired: Double? = null
        var dwellTime: Long? = null
        var locations: List<LocationDetails>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Starts with every bit set. Bit 7 (0x80) is cleared when eventTime is read and bit 8
        // (0x100) when localEventTime is read, matching their constructor parameter positions 7
        // and 8. A bit that is still set tells the defaults constructor to use that parameter's
        // default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // When selectName returns -1 it leaves the unmatched name unread, so the name
                    // is skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If a name repeats, each read overwrites the earlier value, so the last
                    // occurrence wins; this holds for every branch.
                    fenceId = uuidAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fenceId", "fenceId", reader)
                }

                1 -> {
                    fenceName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("fenceName", "fenceName", reader)
                }

                2 -> {
                    distance = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("distance", "distance", reader)
                }

                3 -> {
                    distanceRequired = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("distanceRequired", "distanceRequired", reader)
                }

                4 -> {
                    dwellTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dwellTime", "dwellTime", reader)
                }

                5 -> {
                    locations = listOfLocationDetailsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locations", "locations", reader)
                }

                6 -> {
                    applicationState = appStateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("applicationState", "applicationState", reader)
                }

                7 -> {
                    eventTime = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    // The bit is cleared only after a non-null value has been assigned, which is
                    // why the direct path below can use !! on eventTime.
                    mask = mask and 0x0000000080.inv()
                }

                8 -> {
                    localEventTime = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
                    mask = mask and 0x0000000100.inv()
                }
            }
        }
        reader.endObject()
        // Worked case: -1 with 0x80 and 0x100 cleared equals 0x180.inv(), so this holds only when
        // both defaulted fields were read. If only localEventTime arrived, the mask is
        // 0x100.inv(), which does not match, and the defaults path runs.
        if (mask == 0x0000000180.inv()) {
            // All defaulted properties were present, so the primary
            // constructor can be called directly.
            return TriggerEvent.FenceExitedEvent(
                fenceId = fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
                fenceName = fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
                distance = distance ?: throw Util.missingProperty("distance", "distance", reader),
                distanceRequired = distanceRequired
                    ?: throw Util.missingProperty("distanceRequired", "distanceRequired", reader),
                dwellTime = dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
                locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
                applicationState = applicationState
                    ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                eventTime = eventTime!!,
                localEventTime = localEventTime!!
            )
        }
        // Reflectively invoke the synthetic defaults constructor.
        var localConstructor = this.constructorRef
        // The parameter list is the nine property types, then the Int mask, then Moshi's marker
        // class for the synthetic constructor's trailing DefaultConstructorMarker parameter. If
        // this list does not match the class's constructor, the lookup throws.
        if (localConstructor == null) {
            localConstructor =
                TriggerEvent.FenceExitedEvent::class.java.getDeclaredConstructor(
                    UUID::class.java,
                    String::class.java,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    List::class.java,
                    AppState::class.java,
                    Instant::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            this.constructorRef = localConstructor
        }
        // eventTime or localEventTime may be null here. Each one's mask bit is still set, so the
        // constructor substitutes its default instead of the null. Required properties still throw
        // missingProperty when absent.
        return localConstructor!!.newInstance(
            fenceId ?: throw Util.missingProperty("fenceId", "fenceId", reader),
            fenceName ?: throw Util.missingProperty("fenceName", "fenceName", reader),
            distance ?: throw Util.missingProperty("distance", "distance", reader),
            distanceRequired ?: throw Util.missingProperty("distanceRequired", "distanceRequired", reader),
            dwellTime ?: throw Util.missingProperty("dwellTime", "dwellTime", reader),
            locations ?: throw Util.missingProperty("locations", "locations", reader),
            applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
            eventTime,
            localEventTime,
            mask,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * Always writes all nine names in a fixed order, using the same adapters that fromJson reads
     * with. A null value fails at once; writing JSON null is left to a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: TriggerEvent.FenceExitedEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fenceId")
        uuidAdapter.toJson(writer, value_.fenceId)
        writer.name("fenceName")
        stringAdapter.toJson(writer, value_.fenceName)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("distanceRequired")
        doubleAdapter.toJson(writer, value_.distanceRequired)
        writer.name("dwellTime")
        longAdapter.toJson(writer, value_.dwellTime)
        writer.name("locations")
        listOfLocationDetailsAdapter.toJson(writer, value_.locations)
        writer.name("applicationState")
        appStateAdapter.toJson(writer, value_.applicationState)
        writer.name("eventTime")
        instantAdapter.toJson(writer, value_.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, value_.localEventTime)
        writer.endObject()
    }
}
