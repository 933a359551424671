/*
 * Converts a Circle to and from a JSON object with "center" and "radius" keys, handing each value
 * to a Moshi adapter fetched once in the constructor. fromJson walks the object's names and
 * records which keys appeared in a bit mask. With both keys present it calls the two-argument
 * constructor directly; otherwise it calls Kotlin's defaults constructor, found by reflection and
 * cached. toJson writes both keys in a fixed order.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [Circle] that reads and writes JSON fields.
 */
class CircleJsonAdapter(moshi: Moshi) : JsonAdapter<Circle>() {

    /**
     * selectName returns the index in this list, so 0 is center and 1 is radius; reordering these
     * names breaks the when branches below.
     */
    private val options = JsonReader.Options.of("center", "radius")
    private val centerAdapter = moshi.adapter<Point>(Point::class.java, emptySet(), "center")

    private val radiusAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "radius")

    @Volatile private var constructorCache: Constructor<Circle>? = null

    override fun fromJson(reader: JsonReader): Circle {
        // Every bit starts set, meaning "absent, use the default"; each key that is read clears
        // its own bit.
        var mask0 = -1
        var center: Point? = null
        // Starts as 0.0 so the defaults constructor receives a value for its primitive double
        // parameter when radius is absent; the set mask bit makes Circle use its own default
        // instead.
        var radius: Double? = 0.0

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Center value.
                    center = centerAdapter.fromJson(reader)

                    // Center null?
                    center ?: throw Util.unexpectedNull("center", "center", reader)
                    // Unset the bit for the corresponding field.
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    // Radius value.
                    radius = radiusAdapter.fromJson(reader)

                    // Radius null?
                    radius ?: throw Util.unexpectedNull("radius", "radius", reader)
                    // Unset the bit for the corresponding field.
                    mask0 = mask0 and (1 shl 1).inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else ->
                    continue
            }
        }
        reader.endObject()

        // -4 means only bits 0 and 1 are cleared, i.e. both keys were read: -1 with bit 0 cleared
        // is -2, then with bit 1 cleared it is -4.
        if (mask0 == -4) {
            return Circle(center as Point, radius!!)
        }

        @Suppress("UNCHECKED_CAST")
        // Lazily cache the synthetic defaults constructor.
        var localConstructor = constructorCache
        if (localConstructor == null) {
            // This parameter list mirrors the synthetic constructor Kotlin emits for default
            // arguments: the declared fields, one Int mask, then the marker. If it does not match,
            // getDeclaredConstructor throws NoSuchMethodException.
            localConstructor =
                Circle::class.java.getDeclaredConstructor(
                    Point::class.java,
                    Double::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            this.constructorCache = localConstructor
        }

        // Create the instance through the defaults constructor.
        return localConstructor.newInstance(center, radius, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Circle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("center")
        centerAdapter.toJson(writer, value_.center)

        writer.name("radius")
        radiusAdapter.toJson(writer, value_.radius)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Circle)"
}
