/*
 * Converts Destination to and from a JSON object with the fields name, address, destinationId,
 * location and customData. fromJson accepts the fields in any order, ignores unknown ones and
 * builds the Destination once the object ends; only destinationId is required. toJson writes all
 * five names in a fixed order, each through its own delegate adapter.
 */
package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.model.geo.Point
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DestinationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Destination>() {
    /**
     * The indices here match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "address",
            "destinationId",
            "location",
            "customData")
    /**
     * Shared by name and address. A JSON null yields null, which both fields accept.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")
    private val destinationIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "destinationId")
    private val locationAdapter: JsonAdapter<Point?> = moshi.adapter(Point::class.java,
            emptySet(), "location")
    private val customDataAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "customData")

    override fun fromJson(reader: JsonReader): Destination {
        reader.beginObject()
        var name: String? = null
        var address: String? = null
        var destinationId: String? = null
        var location: Point? = null
        var customData: Map<String, String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> address = stringAdapter.fromJson(reader)
                // A destinationId that is present but null throws unexpectedNull straight away. A
                // missing one throws missingProperty only after the whole object has been read.
                2 -> destinationId = destinationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("destinationId", "destinationId", reader)
                // location and customData accept JSON null and stay null when absent.
                3 -> location = locationAdapter.fromJson(reader)
                4 -> customData = customDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields are gathered before construction, so the order of names in the JSON does not
        // matter, and a repeated name keeps its last value.
        return Destination(name, address, destinationId ?: throw Util.missingProperty("destinationId",
                "destinationId", reader), location, customData)
    }

    override fun toJson(writer: JsonWriter, value_: Destination?) {
        // Accepts non-null values only; a nullable Destination must go through the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("destinationId")
        destinationIdAdapter.toJson(writer, value_.destinationId)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("customData")
        customDataAdapter.toJson(writer, value_.customData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Destination)"
}
