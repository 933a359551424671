/*
 * Reads and writes a Version as a JSON object with integer fields major, minor and revision, using
 * Moshi. fromJson accepts the fields in any order and hands each value to one shared Int adapter.
 * It skips unknown names and builds the Version only after the object is closed. toJson writes the
 * three fields in a fixed order and rejects a null Version.
 */
package au.com.melmeren.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "UNCHECKED_CAST", "DEPRECATION",
    "NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER"
)
class VersionJsonAdapter(moshi: Moshi) : JsonAdapter<Version>() {
    /**
     * The index of each name here (major 0, minor 1, revision 2) must match the selectName
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
    JsonReader.Options.of("major", "minor", "revision")

    /**
     * One Int adapter serves all three fields; "major" is passed only as the property name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "major")

    override fun toString(): String =
            buildString(29) {
              append("GeneratedJsonAdapter(").append("Version").append(')')
            }

    override fun fromJson(reader: JsonReader): Version {
        var major: Int? = null
        var minor: Int? = null
        var revision: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for names not in options. A repeated name overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    major = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("major",
                            "major", reader)

                }
                1 -> {
                    minor = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minor",
                            "minor", reader)

                }
                2 -> {
                    revision = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("revision",
                            "revision", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked only after the whole object is consumed, so
        // {"major":1,"minor":2} throws missingProperty for revision.
        return Version(
        major = major ?: throw Util.missingProperty("major", "major", reader),
        minor = minor ?: throw Util.missingProperty("minor", "minor", reader),
        revision = revision ?: throw Util.missingProperty("revision", "revision", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Version?) {
        // Callers that need to write a null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                    " values.")
        }
        writer.beginObject()
        writer.name("major")
        intAdapter.toJson(writer, value_.major)

        writer.name("minor")
        intAdapter.toJson(writer, value_.minor)

        writer.name("revision")
        intAdapter.toJson(writer, value_.revision)

        writer.endObject()
    }
  }
