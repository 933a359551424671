/*
 * Reads and writes a TimeOfDay as a JSON object with integer fields hour, minute and seconds
 * through Moshi. Each recognised field clears its mask bit; with all three read the primary
 * constructor runs, otherwise a cached reflective call to the defaults constructor fills absent
 * fields with 0. Both paths go through TimeOfDay's init, so values read from JSON are wrapped into
 * range.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TimeOfDayJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TimeOfDay>() {
  private val options: JsonReader.Options = JsonReader.Options.of("hour",
      "minute", "seconds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "hour")

  /**
   * Null until the first object with a missing field; the looked-up constructor is reused after
   * that.
   */
  @Volatile
  private var constructor: Constructor<TimeOfDay>? = null

  override fun fromJson(reader: JsonReader): TimeOfDay {
    var hour: Int? = 0
    var minute: Int? = 0
    var seconds: Int? = 0
    // Bits 0, 1 and 2 mark hour, minute and seconds as not yet read; -8 is -1 with all three
    // cleared.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present field holding JSON null throws instead of using the default.
          hour = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hour", "hour", reader)
          mask = mask and 0x000000_01.inv()
        }
        1 -> {
          minute = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minute", "minute",
              reader)
          mask = mask and 0x000000_02.inv()
        }
        2 -> {
          seconds = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seconds", "seconds",
              reader)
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
      return TimeOfDay(hour = hour as Int, minute = minute as Int, seconds = seconds as Int)
    }
    val localConstructor: Constructor<TimeOfDay>? = this.constructor
    @Suppress("SENSELESS_COMPARISON")
    if (localConstructor == null) {
      this.constructor = TimeOfDay::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
    }
    // e.g. only hour read: -1 with bit 0 cleared is -2, so minute and seconds take their default 0
    // inside the constructor.
    val result = constructor!!.newInstance(hour, minute, seconds, mask, null)
    return result
  }

  override fun toJson(writer: JsonWriter, value_: TimeOfDay?) {
    // Null values are refused here and must be handled by a nullSafe wrapper before reaching this
    // adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("hour")
    intAdapter.toJson(writer, value_.hour)
    writer.name("minute")
    intAdapter.toJson(writer, value_.minute)
    writer.name("seconds")
    intAdapter.toJson(writer, value_.seconds)
    writer.endObject()
  }

  /**
   * 31 is the exact length of "GeneratedJsonAdapter(TimeOfDay)".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TimeOfDay").append(')')
  }
}
