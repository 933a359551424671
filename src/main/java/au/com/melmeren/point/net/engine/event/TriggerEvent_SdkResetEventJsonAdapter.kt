/*
 * Reads and writes SdkResetEvent as a JSON object with applicationState, eventTime and
 * localEventTime, using one delegate adapter per field type obtained from Moshi. fromJson walks
 * the object once and fills locals. It clears a bit in an int mask for each defaulted field it
 * sees, then uses the mask to choose between a direct constructor call and a cached, reflectively
 * found constructor that applies defaults for the missing fields. toJson writes every field back
 * in a fixed order.
 */
package au.com.melmeren.point.net.engine.event

import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.event.TriggerEvent.SdkResetEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

class TriggerEvent_SdkResetEventJsonAdapter(moshi: Moshi) : JsonAdapter<SdkResetEvent>() {
    /**
     * fromJson matches on these positions: 0 applicationState, 1 eventTime, 2 localEventTime.
     * Reordering the names would require the same change in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("applicationState",
            "eventTime", "localEventTime")

    private val appStateAdapter: JsonAdapter<AppState> = moshi.adapter<AppState>(AppState::class.java,
            emptySet<Annotation>(), "applicationState")

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java,
            emptySet<Annotation>(), "eventTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet<Annotation>(), "localEventTime")

    /**
     * The constructor is filled lazily on the first input that lacks a defaulted field. The field
     * is volatile so other threads see the cached reference.
     */
    @Volatile
    private var constructorRef: Constructor<SdkResetEvent>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(TriggerEvent.SdkResetEvent)"
    }

    override fun fromJson(reader: JsonReader): SdkResetEvent {
        var localEventTime: String? = null
        var applicationState: AppState? = null
        var eventTime: Instant? = null
        // -1 means every defaulted parameter is treated as absent until read. Reading a key clears
        // that parameter's bit, and reading it twice clears it twice with no further effect while
        // the later value replaces the earlier one.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull. Only a missing key lets a
                    // default apply.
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
        // The target is -1 with 0x2 and 0x4 cleared. Example: input with only applicationState and
        // localEventTime leaves mask0 at 0xfffffffb, which does not match, so eventTime comes from
        // its default through the reflective path.
        if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SdkResetEvent(
                    applicationState = applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                    eventTime = eventTime!!,
                    localEventTime = localEventTime!!)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            SdkResetEvent::class.java.getDeclaredConstructor(AppState::class.java,
                    Instant::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the defaults constructor which of the null arguments to replace with
            // defaults, and the trailing null fills the marker slot. A missing applicationState
            // still throws, because it has no bit to fall back on.
            return localConstructor.newInstance(
                    applicationState ?: throw Util.missingProperty("applicationState", "applicationState", reader),
                    eventTime,
                    localEventTime,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SdkResetEvent?) {
        // Writing a null value is rejected here. Callers must wrap the adapter with nullSafe()
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three fields are always written, including ones that were filled from defaults on
        // read.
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
