/*
 * Converts Speed to and from a JSON object with "magnitude" and "accuracy" float fields. While
 * reading, it tracks in a bit mask which fields appeared. When both are present, Speed is built
 * directly. Otherwise, a defaulting constructor is looked up by reflection and called with the
 * mask, so absent fields take their defaults. Writing always emits both fields and rejects a null
 * value.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpeedJsonAdapter(moshi: Moshi) : JsonAdapter<Speed>() {
    /**
     * The index in this list is what selectName returns: 0 for magnitude, 1 for accuracy, and -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("magnitude", "accuracy")

    /**
     * Adapter for primitive floats; a JSON null for either field is turned into an error below
     * instead of becoming 0.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "magnitude")

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter").append('(').append("Speed").append(')')
    }

    override fun fromJson(reader: JsonReader): Speed {
        var magnitude: Float? = 0f
        var accuracy: Float? = 0f
        // Starts with every bit set. Bit 0 is cleared when magnitude is read and bit 1 when
        // accuracy is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // magnitude
                    magnitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("magnitude",
                    "magnitude", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // accuracy
                    accuracy = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
                    "accuracy", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With both fields read, the mask is 0xfffffffc. If only magnitude was read, it stays
        // 0xfffffffe and the defaulting path runs.
        return if (mask0 == 0xfffffffc.toInt()) {
            // Both fields were read: invoke the constructor directly.
            Speed(magnitude!!, accuracy!!)
        } else {
            // Using default constructor, based on number of optional params, masks and markers.
            val localConstructor = this.constructorRef ?:
            Speed::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells the defaulting constructor which parameters to replace with defaults,
            // and the final null fills its marker parameter.
            localConstructor.newInstance(magnitude, accuracy, mask0, null)
        }
    }

    /**
     * Null is rejected; callers that need nullable output wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Speed?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("magnitude")
        floatAdapter.toJson(writer, value_.magnitude)
        writer.name("accuracy")
        floatAdapter.toJson(writer, value_.accuracy)
        writer.endObject()
    }

    /**
     * Cached after the first reflective lookup, so later partial objects skip
     * getDeclaredConstructor. It is volatile so that a write from one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Speed>? = null
}
