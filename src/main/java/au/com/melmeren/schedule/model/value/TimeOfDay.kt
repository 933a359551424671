/*
 * Holds a clock time as hour, minute and seconds, built from fields or from a count of seconds
 * since midnight, and turns back into that count with toSecondsOfDay.
 */
package au.com.melmeren.schedule.model.value

import au.com.melmeren.lang.exception.NotImplementedException
import com.squareup.moshi.JsonClass
import kotlin.math.floor

@JsonClass(generateAdapter = true)
internal class TimeOfDay(
    var hour: Int = 0,
    var minute: Int = 0,
    var seconds: Int = 0
): Comparable<TimeOfDay> {

    /**
     * Each field wraps on its own, e.g. hour 25 becomes 1 and minute 75 becomes 15, with no carry
     * into the next field.
     */
    init {
        hour %= 24
        minute %= 60
        seconds %= 60
    }
    /**
     * e.g. 45296.0 gives 12:34:56, since 45296 % 3600 is 2096, 2096 / 60 is 34 and 45296 % 60
     * is 56.
     */
    constructor(secondsOfDay: Double): this() {
        // this() runs init on zeros before these assignments, so the range limits here come from
        // the % in each line.
        hour = floor(secondsOfDay / 3600).toInt() % 24
        minute = secondsOfDay.toInt() % 3600 / 60
        seconds = secondsOfDay.toInt() % 60
    }

    fun toSecondsOfDay(): Int {
        // e.g. 12:34:56 gives 43200 + 2040 + 56 = 45296.
        return hour * 3600 + minute * 60 + seconds
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeOfDay) return false
        if (hour != other.hour) return false
        if (minute != other.minute) return false
        if (seconds != other.seconds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = hour
        result = 31 * result + minute
        result = 31 * result + seconds
        return result
    }

    override fun compareTo(other: TimeOfDay): Int {
        throw NotImplementedException()
    }
}
