/*
 * Reads and writes a CalendarDate as a JSON object with integer fields day, month and year through
 * Moshi. fromJson clears one mask bit for each field it finds and, when all three arrived, calls
 * the primary constructor directly. Otherwise it calls the Kotlin defaults constructor by
 * reflection, so absent fields take the class defaults. The reflected constructor is kept in a
 * volatile field after the first lookup.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CalendarDateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CalendarDate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("day",
      "month",
      "year")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "day")

  @Volatile
  private var constructor: Constructor<CalendarDate>? = null

  override fun fromJson(reader: JsonReader): CalendarDate {
    var day: Int? = 0
    var month: Int? = 0
    var year: Int? = 0
    // -1 has every bit set, and bits 0, 1 and 2 mark day, month and year as not yet read.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present field holding JSON null throws instead of falling back to the default.
          day = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day", reader)
          mask = mask and 0x000000_01.inv()
        }
        1 -> {
          month = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month", "month", reader)
          mask = mask and 0x000000_02.inv()
        }
        2 -> {
          year = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "year", reader)
          mask = mask and 0x000000_04.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three bits cleared: every property was present in the JSON.
    if (mask == -8) {
      return CalendarDate(day = day as Int, month = month as Int, year = year as Int)
    }
    val localConstructor: Constructor<CalendarDate>? = this.constructor
    @Suppress("SENSELESS_COMPARISON")
    if (localConstructor == null) {
      // The parameter list is the three fields, the int mask and Moshi's DefaultConstructorMarker,
      // matching the synthetic constructor Kotlin makes for default parameters.
      this.constructor = CalendarDate::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
    }
    // e.g. only day and year present: -1 with bits 0 and 2 cleared is -6, so bit 1 tells the
    // defaults constructor to use month's default and ignore the 0 passed here.
    val result = constructor!!.newInstance(day, month, year, mask, null)
    return result
  }

  override fun toJson(writer: JsonWriter,
      value_: CalendarDate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three fields are written every time, in day, month, year order.
    writer.beginObject()
    writer.name("day")
    intAdapter.toJson(writer, value_.day)
    writer.name("month")
    intAdapter.toJson(writer, value_.month)
    writer.name("year")
    intAdapter.toJson(writer, value_.year)
    writer.endObject()
  }

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(CalendarDate)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CalendarDate").append(')')
  }
}
