/*
 * Converts GlobalConfigResponse to and from JSON with Moshi, reading five named fields. The three
 * URL fields are required and non-null, while the two chat fields may be null or absent.
 */
package au.com.melmeren.point.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for GlobalConfigResponse
 */
internal class GlobalConfigResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GlobalConfigResponse>() {

    /**
     * The order here fixes the indexes that selectName returns in fromJson: 0 for pointApiUrl
     * through 4 for rezolveChatApiKey, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "pointApiUrl",
        "notificationUrl",
        "sdkConfigUrl",
        "rezolveChatApiUrl",
        "rezolveChatApiKey"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "pointApiUrl")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "rezolveChatApiUrl")

    /**
     * Only value_ itself must be non-null here. The two optional fields are written through
     * nullableStringAdapter.
     */
    override fun toJson(writer: JsonWriter, value_: GlobalConfigResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pointApiUrl")
        stringAdapter.toJson(writer, value_.pointApiUrl)
        writer.name("notificationUrl")
        stringAdapter.toJson(writer, value_.notificationUrl)
        writer.name("sdkConfigUrl")
        stringAdapter.toJson(writer, value_.sdkConfigUrl)
        writer.name("rezolveChatApiUrl")
        nullableStringAdapter.toJson(writer, value_.rezolveChatApiUrl)
        writer.name("rezolveChatApiKey")
        nullableStringAdapter.toJson(writer, value_.rezolveChatApiKey)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GlobalConfigResponse? {
        var pointApiUrl: String? = null
        var notificationUrl: String? = null
        var sdkConfigUrl: String? = null
        var rezolveChatApiUrl: String? = null
        var rezolveChatApiKey: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order. A repeated key overwrites the earlier value, so two
            // pointApiUrl entries "a" then "b" leave "b".
            when (reader.selectName(options)) {
                0 -> {
                    pointApiUrl = stringAdapter.fromJson(reader)
                    // A JSON null for a required field fails at once, and the error names the
                    // field and the reader's position.
                    if (pointApiUrl == null) throw Util.unexpectedNull("pointApiUrl", "pointApiUrl", reader)
                }
                1 -> {
                    notificationUrl = stringAdapter.fromJson(reader)
                    if (notificationUrl == null) throw Util.unexpectedNull("notificationUrl", "notificationUrl", reader)
                }
                2 -> {
                    sdkConfigUrl = stringAdapter.fromJson(reader)
                    if (sdkConfigUrl == null) throw Util.unexpectedNull("sdkConfigUrl", "sdkConfigUrl", reader)
                }
                3 -> {
                    // Optional fields accept null and need no check after the loop.
                    rezolveChatApiUrl = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    rezolveChatApiKey = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required key that never appeared can only be detected after the whole object has been
        // read, since the keys may come in any order.
        if (pointApiUrl == null) throw Util.missingProperty("pointApiUrl", "pointApiUrl", reader)
        if (notificationUrl == null) throw Util.missingProperty("notificationUrl", "notificationUrl", reader)
        if (sdkConfigUrl == null) throw Util.missingProperty("sdkConfigUrl", "sdkConfigUrl", reader)

        return GlobalConfigResponse(
            pointApiUrl = pointApiUrl,
            notificationUrl = notificationUrl,
            sdkConfigUrl = sdkConfigUrl,
            rezolveChatApiUrl = rezolveChatApiUrl,
            rezolveChatApiKey = rezolveChatApiKey
        )
    }

    override fun toString(): String {
        // The initial capacity only presizes the builder and does not limit the text.
        return StringBuilder(42).run {
            append("GeneratedJsonAdapter")
            append("(GlobalConfigResponse)")
            toString()
        }
    }
}
