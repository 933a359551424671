/*
 * Converts LocationDetails to and from a JSON object with up to eight named fields. Four fields
 * are required and are read through non-null adapters. The other four are optional: they are read
 * through nullable adapters, and fromJson records which of them appeared in a bit mask. When every
 * optional field appears, fromJson calls the ordinary constructor; otherwise it calls Kotlin's
 * defaults constructor by reflection and passes the mask, so absent fields take their declared
 * defaults. toJson writes all eight names, in the same order as the options list.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.Instant

internal class LocationDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDetails>() {
    /**
     * The order of names here fixes the index that selectName returns, and the when branches in
     * fromJson match on those indexes; reordering one without the other assigns values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude",
            "horizontalAccuracy", "time", "altitude", "verticalAccuracy", "bearing", "speed")
    /**
     * Each adapter is looked up once from the Moshi instance when the adapter is built; the last
     * argument names the field for error messages.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "longitude")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "horizontalAccuracy")
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java,
            emptySet(), "time")
    /**
     * javaObjectType asks for the boxed type so this adapter can read and write null, unlike
     * doubleAdapter, which is built from the primitive double type.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "altitude")
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "verticalAccuracy")

    /**
     * Holds the defaults constructor after its first reflective lookup so later reads skip
     * getDeclaredConstructor; volatile makes the stored reference visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<LocationDetails>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LocationDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): LocationDetails? {
        var longitude: Double? = null
        var latitude: Double? = null
        var horizontalAccuracy: Float? = null
        var time: Instant? = null
        var altitude: Double? = null
        var verticalAccuracy: Float? = null
        var bearing: Float? = null
        var speed: Float? = null
        // Starts with every bit set, and a set bit i tells the defaults constructor to use
        // parameter i's default. Reading fields 4 to 7 clears bits 4 to 7, so a field that is
        // present keeps its parsed value even when that value is JSON null.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a required field fails here at once, while an absent field
                    // is caught only after the object ends; a repeated name overwrites the earlier
                    // value.
                    longitude = this.doubleAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
                1 -> {
                    latitude = this.doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                2 -> {
                    horizontalAccuracy = this.floatAdapter.fromJson(reader)
                    if (horizontalAccuracy == null) {
                        throw Util.unexpectedNull("horizontalAccuracy", "horizontalAccuracy",
                                reader)
                    }
                }
                3 -> {
                    time = this.instantAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }
                4 -> {
                    altitude = this.nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    verticalAccuracy = this.nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    bearing = this.nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    speed = this.nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // Only bits 4 to 7 are ever cleared, so 0xffffff0f means all four optional fields
        // appeared. Example: if only altitude appears, the mask is 0xffffffef, bits 5, 6 and 7
        // stay set, and the else branch lets verticalAccuracy, bearing and speed take their
        // defaults.
        if (mask == 0xffffff0f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (longitude == null) {
                throw Util.missingProperty("longitude", "longitude", reader)
            }
            if (latitude == null) {
                throw Util.missingProperty("latitude", "latitude", reader)
            }
            if (horizontalAccuracy == null) {
                throw Util.missingProperty("horizontalAccuracy", "horizontalAccuracy", reader)
            }
            if (time == null) {
                throw Util.missingProperty("time", "time", reader)
            }
            return LocationDetails(longitude, latitude, horizontalAccuracy, time, altitude,
                    verticalAccuracy, bearing, speed)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LocationDetails> = this.constructorRef ?:
            LocationDetails::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                    Instant::class.java, Double::class.javaObjectType,
                    Float::class.javaObjectType, Float::class.javaObjectType,
                    Float::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter. Required fields are still checked here
            // because they have no defaults to fall back on.
            return localConstructor.newInstance(
                    longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                    latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                    horizontalAccuracy ?: throw Util.missingProperty("horizontalAccuracy",
                            "horizontalAccuracy", reader),
                    time ?: throw Util.missingProperty("time", "time", reader),
                    altitude, verticalAccuracy, bearing, speed,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LocationDetails?) {
        // A null value is refused; callers that need null output must wrap the adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        this.doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        this.doubleAdapter.toJson(writer, value.latitude)
        writer.name("horizontalAccuracy")
        this.floatAdapter.toJson(writer, value.horizontalAccuracy)
        writer.name("time")
        this.instantAdapter.toJson(writer, value.time)
        // Optional fields go through the nullable adapters, so a null property is passed to the
        // writer instead of failing.
        writer.name("altitude")
        this.nullableDoubleAdapter.toJson(writer, value.altitude)
        writer.name("verticalAccuracy")
        this.nullableFloatAdapter.toJson(writer, value.verticalAccuracy)
        writer.name("bearing")
        this.nullableFloatAdapter.toJson(writer, value.bearing)
        writer.name("speed")
        this.nullableFloatAdapter.toJson(writer, value.speed)
        writer.endObject()
    }
}
