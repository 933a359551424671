/*
 * Converts BoundingBox to and from a JSON object keyed northEast and southWest, passing each
 * corner to one Point adapter taken from the Moshi instance. Reading accepts missing or null
 * corners, which become null fields, and skips unknown keys. Writing emits both names in a fixed
 * order.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class BoundingBoxJsonAdapter(moshi: Moshi) : JsonAdapter<BoundingBox>() {
    private val options: JsonReader.Options = JsonReader.Options.of("northEast",
            "southWest")

    private val pointAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java, emptySet(),
            "northEast")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BoundingBox {
        var northEast: Point? = null
        var southWest: Point? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check here, so a JSON null or an absent key leaves the corner null,
                // unlike the required ints of TempoConfig.
                0 -> northEast = pointAdapter.fromJson(reader)
                1 -> southWest = pointAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BoundingBox(
                northEast = northEast,
                southWest = southWest
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: BoundingBox?) {
        // The value must be non-null; wrapping the adapter with nullSafe handles nulls before this
        // point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("northEast")
        pointAdapter.toJson(writer, value_.northEast)
        writer.name("southWest")
        pointAdapter.toJson(writer, value_.southWest)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BoundingBox)"
}
