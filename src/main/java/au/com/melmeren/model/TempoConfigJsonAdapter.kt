/*
 * Reads and writes TempoConfig as a JSON object with two int properties using Moshi. fromJson
 * matches each name against options, records which properties appeared in a bitmask, and builds
 * the object directly when both appeared. Otherwise it calls Kotlin's defaults constructor, looked
 * up by reflection and cached in constructorRef. toJson writes both fields in a fixed order and
 * rejects a null value.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class TempoConfigJsonAdapter(moshi: Moshi) : JsonAdapter<TempoConfig>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so the order must
     * match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tempoTimeoutPeriod",
            "tempoUpdateInterval")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "tempoTimeoutPeriod")

    /**
     * Volatile so a constructor found on one thread is visible to others; if two threads race,
     * both look it up and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<TempoConfig>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): TempoConfig {
        var tempoTimeoutPeriod: Int = 0
        var tempoUpdateInterval: Int = 0
        // A cleared bit marks a property read from the JSON; set bits take the constructor default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default, so only a
                    // missing key gets the default.
                    tempoTimeoutPeriod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tempoTimeoutPeriod", "tempoTimeoutPeriod", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    tempoUpdateInterval = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tempoUpdateInterval", "tempoUpdateInterval", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys are consumed with their values, so extra properties do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were read; with only
        // tempoTimeoutPeriod present the mask is -2, which takes the reflective path below.
        if (mask0 == -4) {
            return TempoConfig(
                    tempoTimeoutPeriod = tempoTimeoutPeriod,
                    tempoUpdateInterval = tempoUpdateInterval
            )
        }
        // The signature is two property ints, the mask int and the marker type that Kotlin's
        // defaults constructor takes.
        val localConstructor: Constructor<TempoConfig> = this.constructorRef
                ?: TempoConfig::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // For set mask bits the passed zero is ignored and the class default is used instead.
        return localConstructor.newInstance(tempoTimeoutPeriod, tempoUpdateInterval, mask0, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: TempoConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tempoTimeoutPeriod")
        intAdapter.toJson(writer, value_.tempoTimeoutPeriod)
        writer.name("tempoUpdateInterval")
        intAdapter.toJson(writer, value_.tempoUpdateInterval)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TempoConfig)"
}
