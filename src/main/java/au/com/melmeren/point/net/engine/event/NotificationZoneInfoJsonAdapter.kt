/*
 * Converts NotificationZoneInfo to and from a JSON object with the keys id, name and customData.
 * It uses adapters from the given Moshi instance for UUID, String and a String-to-String map. All
 * three fields are required, so fromJson calls the primary constructor directly with no default
 * mask. toJson writes the same keys in the same order.
 */
package au.com.melmeren.point.net.engine.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.UUID

class NotificationZoneInfoJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationZoneInfo>() {
    /**
     * Index order matches the when branches in fromJson: id is 0, name is 1, customData is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name", "customData")

    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
                    String::class.java), emptySet(), "customData")


    override fun toString(): String = "GeneratedJsonAdapter(NotificationZoneInfo)"

    /**
     * Keys may come in any order and unknown ones are skipped. An explicit null throws
     * unexpectedNull at once, while an absent key throws missingProperty only after the whole
     * object is read. A repeated key replaces the earlier value.
     */
    override fun fromJson(reader: JsonReader): NotificationZoneInfo {
        var id: UUID? = null
        var name: String? = null
        var customData: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> customData = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customData", "customData", reader)
            }
        }
        reader.endObject()
        return NotificationZoneInfo(id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                customData ?: throw Util.missingProperty("customData", "customData", reader))
    }

    override fun toJson(writer: JsonWriter, value: NotificationZoneInfo?) {
        // Null is refused instead of being written as JSON null; wrap the adapter with nullSafe()
        // for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        uUIDAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("customData")
        mapOfStringStringAdapter.toJson(writer, value.customData)
        writer.endObject()
    }
}
