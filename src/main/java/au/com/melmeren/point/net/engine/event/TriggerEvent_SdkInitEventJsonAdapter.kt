/*
 * Converts SdkInitEvent objects to and from JSON objects with the keys applicationState, eventTime
 * and localEventTime, passing each value to an adapter taken from the Moshi instance at
 * construction. Reading accepts the keys in any order and stores them in locals. A bitmask records
 * which of the two defaulted fields were present. The event is then built through the normal
 * constructor, or, when a defaulted field is missing, through a reflected constructor that is
 * looked up once and cached. Writing always emits all three fields in the same order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.SdkInitEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class TriggerEvent_SdkInitEventJsonAdapter(moshi: Moshi) : JsonAdapter<SdkInitEvent>() {
    /**
     * The index of each name is what selectName returns and what the when branches in fromJson
     * match: 0 is applicationState, 1 is eventTime and 2 is localEventTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("applicationState",
            "eventTime", "localEventTime")

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
            emptySet<Annotation>(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
            emptySet<Annotation>(), "eventTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet<Annotation>(), "localEventTime")

    @Volatile
    private var constructorRef: Constructor<SdkInitEvent>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TriggerEvent.SdkInitEvent)"
    }

    override fun fromJson(reader: JsonReader): SdkInitEvent {
        var localEventTime: String? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        // Every bit starts set. A bit is cleared once its defaulted parameter is read, so any bit
        // still set tells the defaults constructor to use that parameter's default. A repeated key
        // overwrites the local and clears the same bit again, so the last value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key throws at once instead of falling back to a
                    // default.
                    applicationState = appStateAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("applicationState", "applicationState", reader)
                }
                1 -> {
                    eventTime = instantAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    localEventTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("localEventTime", "localEventTime", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 0x2 (eventTime) and 0x4 (localEventTime) cleared. Example:
        // input holding only applicationState and eventTime leaves mask0 at 0xfffffffd, so the
        // reflective branch runs.
        if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SdkInitEvent(
                    applicationState = applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                    eventTime = eventTime!!,
                    localEventTime = localEventTime!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            SdkInitEvent::class.java.getDeclaredConstructor(AppState::class.java,
                    Instant::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 still has 0x4 set, so the constructor ignores the null localEventTime and uses
            // its default. The final null fills the marker parameter. applicationState has no
            // default, so a missing one throws missingProperty on either path.
            return localConstructor.newInstance(
                    applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                    eventTime,
                    localEventTime,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SdkInitEvent?) {
        // Nullable values need this adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in a fixed order whatever order they were read in, and keys that
        // fromJson skipped are not written back.
        writer.beginObject()
        writer.name("applicationState")
        appStateAdapter.toJson(writer, value.applicationState)
        writer.name("eventTime")
        instantAdapter.toJson(writer, value.eventTime)
        writer.name("localEventTime")
        stringAdapter.toJson(writer, value.localEventTime)
        writer.endObject()
    }
}
