/*
 * Converts TriggerEvent.FenceEnteredEvent to and from a JSON object with seven properties, reusing
 * nested Moshi adapters for UUIDs, strings, lists, app state and instants. fromJson gathers values
 * in one pass over the keys. It tracks in mask1 whether eventTime and localEventTime were seen,
 * because those two have constructor defaults and may be left out. If both arrived it calls the
 * normal constructor; otherwise it calls the default-argument constructor through reflection,
 * cached in constructorRef. toJson always writes all seven properties in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.FenceEnteredEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant
import java.lang.reflect.Constructor
import java.util.UUID

class TriggerEvent_FenceEnteredEventJsonAdapter(moshi: Moshi) : JsonAdapter<FenceEnteredEvent>() {
    /**
     * The order sets the index selectName returns, fenceId 0 through localEventTime 6, and must
     * match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fenceId", "fenceName",
        "locations", "crossedFences", "applicationState", "eventTime", "localEventTime")

    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java,
        emptySet(), "fenceId")

    /**
     * This string adapter reads and writes both fenceName and localEventTime.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "fenceName")

    private val listOfLocationDetailsAdapter: JsonAdapter<List<LocationDetails>> = moshi.adapter(Types.newParameterizedType(List::class.java, LocationDetails::class.java),
        emptySet(), "locations")

    private val listOfCrossedFenceAdapter: JsonAdapter<List<CrossedFence>> = moshi.adapter(Types.newParameterizedType(List::class.java, CrossedFence::class.java),
        emptySet(), "crossedFences")

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter(AppState::class.java,
        emptySet(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
        emptySet(), "eventTime")

    @Volatile
    private var constructorRef: Constructor<FenceEnteredEvent>? = null

    override fun toString(): String {
        return StringBuilder(52).apply { append("GeneratedJsonAdapter(").append("TriggerEvent.FenceEnteredEvent").append(')') }.toString()
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    override fun fromJson(reader: JsonReader): FenceEnteredEvent? {
        reader.beginObject()
        // Every bit starts set, meaning use the default. eventTime clears bit 5 (value 32) and
        // localEventTime clears bit 6 (value 64), so both read gives -97, only eventTime gives -33
        // and only localEventTime gives -65.
        var mask1 = -1
        var fenceId: UUID? = null
        var fenceName: String? = null
        var locations: List<LocationDetails>? = null
        var crossedFences: List<CrossedFence>? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        var localEventTime: String? = null
        // Keys may appear in any order; a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // An unknown name returns -1; its name and full value are skipped so reading
                    // resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fenceId = this.uuidAdapter.fromJson(reader)
                    // An explicit JSON null is rejected immediately; an absent key is only
                    // reported after the loop by missingProperty.
                    if (fenceId == null) {
                        throw Util.unexpectedNull("fenceId", "fenceId", reader)
                    }
                }
                1 -> {
                    fenceName = this.stringAdapter.fromJson(reader)
                    if (fenceName == null) {
                        throw Util.unexpectedNull("fenceName", "fenceName", reader)
                    }
                }
                2 -> {
                    locations = this.listOfLocationDetailsAdapter.fromJson(reader)
                    if (locations == null) {
                        throw Util.unexpectedNull("locations", "locations", reader)
                    }
                }
                3 -> {
                    crossedFences = this.listOfCrossedFenceAdapter.fromJson(reader)
                    if (crossedFences == null) {
                        throw Util.unexpectedNull("crossedFences", "crossedFences", reader)
                    }
                }
                4 -> {
                    applicationState = this.appStateAdapter.fromJson(reader)
                    if (applicationState == null) {
                        throw Util.unexpectedNull("applicationState", "applicationState",
                            reader)
                    }
                }
                5 -> {
                    // eventTime may be omitted, so reading it also records in mask1 that no
                    // default is needed.
                    eventTime = this.instantAdapter.fromJson(reader)
                    if (eventTime == null) {
                        throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    }

                    // Clears the bit of the defaulted eventTime parameter
                    mask1 = mask1 and -33
                }
                6 -> {
                    // localEventTime likewise has a default; its value is parsed as a plain
                    // string, not as an Instant.
                    localEventTime = this.stringAdapter.fromJson(reader)
                    if (localEventTime == null) {
                        throw Util.unexpectedNull("localEventTime", "localEventTime",
                            reader)
                    }

                    // Clears the bit of the defaulted localEventTime parameter
                    mask1 = mask1 and -65
                }
            }
        }
        // Any mask1 other than -97 after the loop means at least one of the two defaulted
        // properties was missing.
        reader.endObject()
        // All defaulted parameters were read, so the primary constructor can be used
        if (mask1 == -97) {
            // Properties without defaults are checked in declaration order and only the first
            // missing one is reported; applicationState is checked last, via the elvis operator.
            if (fenceId == null) {
                throw Util.missingProperty("fenceId", "fenceId", reader)
            } else if (fenceName == null) {
                throw Util.missingProperty("fenceName", "fenceName", reader)
            } else if (locations == null) {
                throw Util.missingProperty("locations", "locations", reader)
            } else if (crossedFences == null) {
                throw Util.missingProperty("crossedFences", "crossedFences", reader)
            } else {
                // Both casts cannot fail, because each bit is cleared only after a non-null value
                // was stored.
                return applicationState?.let { FenceEnteredEvent(fenceId, fenceName, locations,
                    crossedFences, it, eventTime as Instant, localEventTime as String) }
                    ?: throw Util.missingProperty("applicationState", "applicationState", reader)
            }
        } else {
            var localConstructorRef = this.constructorRef
            if (localConstructorRef == null) {
                // Parameter types list the seven properties, then the Int mask, then the marker
                // class; getDeclaredConstructor throws NoSuchMethodException if no constructor has
                // exactly this list.
                localConstructorRef = FenceEnteredEvent::class.java.getDeclaredConstructor(
                    UUID::class.java, String::class.java, List::class.java, List::class.java,
                    AppState::class.java, Instant::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructorRef
            }
            if (fenceId == null) {
                throw Util.missingProperty("fenceId", "fenceId", reader)
            } else if (fenceName == null) {
                throw Util.missingProperty("fenceName", "fenceName", reader)
            } else if (locations == null) {
                throw Util.missingProperty("locations", "locations", reader)
            } else if (crossedFences == null) {
                throw Util.missingProperty("crossedFences", "crossedFences", reader)
            } else if (applicationState == null) {
                throw Util.missingProperty("applicationState", "applicationState", reader)
            } else {
                @Suppress("NAME_SHADOWING") val mask1: Int = mask1

                // A missing eventTime or localEventTime is passed as null with its bit still set,
                // so the constructor fills in the default. For example, input with eventTime but
                // no localEventTime passes -33, leaving only bit 6 set.
                val result: FenceEnteredEvent = localConstructorRef.newInstance(
                    fenceId,
                    fenceName,
                    locations,
                    crossedFences,
                    applicationState,
                    eventTime,
                    localEventTime,
                    mask1,
                    null
                )
                return result
            }
        }
    }

    /**
     * Both defaulted properties are written too, so this output read back by fromJson always
     * reaches the primary-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: FenceEnteredEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("fenceId")
            this.uuidAdapter.toJson(writer, value_.fenceId)
            writer.name("fenceName")
            this.stringAdapter.toJson(writer, value_.fenceName)
            writer.name("locations")
            this.listOfLocationDetailsAdapter.toJson(writer, value_.locations)
            writer.name("crossedFences")
            this.listOfCrossedFenceAdapter.toJson(writer, value_.crossedFences)
            writer.name("applicationState")
            this.appStateAdapter.toJson(writer, value_.applicationState)
            writer.name("eventTime")
            this.instantAdapter.toJson(writer, value_.eventTime)
            writer.name("localEventTime")
            this.stringAdapter.toJson(writer, value_.localEventTime)
            writer.endObject()
        }
    }
}
