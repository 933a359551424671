/*
 * Reads and writes a DevicePoint as a JSON object with latitude, longitude and geometryType keys,
 * and one Double adapter serves both numbers. fromJson tracks which keys are present in a
 * three-bit mask. With all three present it calls the constructor directly; otherwise it passes
 * the mask to the reflective defaults constructor, so absent fields take DevicePoint's defaults.
 * DevicePoint normalises longitude itself, so toJson writes the stored, normalised value.
 */
package au.com.melmeren.model.geo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [DevicePoint] that reads and writes JSON fields.
 */
class DevicePointJsonAdapter(moshi: Moshi) : JsonAdapter<DevicePoint>(){

    private val options = JsonReader.Options.of("latitude", "longitude", "geometryType")

    private val doubleAdapter = moshi.adapter<Double>(Double::class.java, emptySet(), "latitude")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "geometryType")

    @Volatile
    private var constructorCache: Constructor<DevicePoint>? = null

    override fun fromJson(reader: JsonReader): DevicePoint? {
        // Bits 0, 1 and 2 stand for latitude, longitude and geometryType; a set bit means that key
        // was not seen.
        var mask0 = -1
        var latitude : Double? = 0.0
        var longitude: Double? = 0.0
        var geometryType : String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // latitude value.
                    latitude = doubleAdapter.fromJson(reader)

                    // latitude null?
                    latitude ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }

                1 -> {
                    // longitude value.
                    longitude = doubleAdapter.fromJson(reader)

                    // longitude null?
                    longitude ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }

                2 -> {
                    // geometryType value.
                    geometryType = stringAdapter.fromJson(reader)

                    // geometryType null?
                    geometryType ?: throw Util.unexpectedNull("geometryType", "geometryType", reader)
                    mask0 = mask0 and (1 shl 2).inv()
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

        // -8 means bits 0 to 2 are all cleared. Example: {"latitude":1.0,"longitude":370.0} clears
        // only bits 0 and 1 and leaves -4, so the defaults constructor runs and geometryType comes
        // from GeometryType.POINT. The stored longitude becomes 370 % 360 = 10.0.
        if (mask0 == -8) {
            return DevicePoint(latitude!!, longitude!!, geometryType as String)
        }

        // Reflection runs only while the cache is empty. If two threads race, both may look up the
        // constructor and the last write wins, which only repeats work.
        val localConstructor: Constructor<DevicePoint>? = constructorCache
            ?: DevicePoint::class.java.getDeclaredConstructor(
                Double::class.java, Double::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorCache = it }

        // Create the instance through the defaults constructor.
        return localConstructor!!.newInstance(latitude, longitude, geometryType, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DevicePoint?) {
        // Null is rejected rather than written as JSON null; callers who want null output wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)

        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)

        writer.name("geometryType")
        stringAdapter.toJson(writer, value.geometryType)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${DevicePoint::class.java.simpleName})"
}
