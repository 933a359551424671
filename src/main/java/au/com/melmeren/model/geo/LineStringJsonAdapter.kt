/*
 * Reads and writes a LineString as a JSON object with one "vertices" array, handing the array to a
 * Moshi adapter for List<Point> built from a parameterized type. Unlike the Circle and DevicePoint
 * adapters, it uses no bit mask or reflective constructor, and a missing vertices key fails the
 * read.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [LineString] that reads and writes JSON fields.
 */
class LineStringJsonAdapter(moshi: Moshi) : JsonAdapter<LineString>() {

    private val options = JsonReader.Options.of("vertices")

    private val verticesAdapter = moshi.adapter<List<Point>>(
        Types.newParameterizedType(
            List::class.java,
            Point::class.java
        ), emptySet(), "vertices"
    )

    override fun fromJson(reader: JsonReader): LineString? {
        var vertices: List<Point>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated vertices key overwrites the earlier value, and an explicit null
                    // throws the exception from Util.unexpectedNull.
                    vertices = verticesAdapter.fromJson(reader)
                    vertices ?: throw Util.unexpectedNull("vertices", "vertices", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key throws Util.missingProperty's exception from inside the lambda. An empty
        // array gets past this check but fails LineString's init with IllegalArgumentException.
        val result = LineString(vertices = requireNotNull(vertices)
        { throw Util.missingProperty("vertices", "vertices", reader) })
        return result
    }

    override fun toJson(writer: JsonWriter, value: LineString?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("vertices")
        verticesAdapter.toJson(writer, value.vertices)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${LineString::class.java.simpleName})"
}
