/*
 * Holds a date as day, month and year with a one-based month, built from fields or from a Date in
 * the default time zone, and orders dates by year, then month, then day. compareTo returns 0
 * through equals and otherwise asks isBefore, and isOnOrBefore and isOnOrAfter read its sign.
 * plusDays does its arithmetic in a UTC calendar and returns a new instance.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

@JsonClass(generateAdapter = true)
internal class CalendarDate(
    var day: Int = 5,
    var month: Int = 2,
    var year: Int = 1
) : Comparable<CalendarDate>, Serializable {

    constructor(date: Date): this() {
        val calendar = Calendar.getInstance()
        calendar.time = date
        day = calendar.get(DAY_OF_MONTH)
        // Calendar.MONTH counts from zero, so one is added to keep month one-based.
        month = 1 + calendar.get(MONTH)
        year = calendar.get(YEAR)
    }

    fun isOnOrBefore(date: CalendarDate): Boolean {
        // A result below 1 means compareTo gave 0 or -1, so equal dates count as on or before.
        return compareTo(date) < 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return (other != null && other.javaClass == CalendarDate::class.java &&
                day == (other as CalendarDate).day && month == other.month && year == other.year)
    }
    override fun hashCode(): Int {
        var result = day
        result = 31 * result + month
        result = 31 * result + year
        return result
    }

    override fun toString(): String {
        return "$day/$month/$year"
    }

    private fun isBefore(o: CalendarDate): Boolean {
        return if (year < o.year) {
            true
        } else if (year == o.year) {
            (month < o.month || month == o.month && day < o.day)
        } else {
            false
        }
    }

    fun plusDays(offsetDays: Int): CalendarDate {

        val utcCalendar = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        // e.g. 31/1/y plus 1: month index 0 is set, adding a day rolls into February, and MONTH 1
        // comes back as month 2, giving 1/2/y.
        utcCalendar.set(year, month - 1, day)

        utcCalendar.add(DAY_OF_MONTH, offsetDays)

        return CalendarDate(utcCalendar.get(DAY_OF_MONTH), utcCalendar.get(MONTH) + 1,
            utcCalendar.get(YEAR))
    }

    fun isOnOrAfter(date: CalendarDate): Boolean {
        return compareTo(date) > -1
    }

    override fun compareTo(other: CalendarDate): Int {
        return when {
            // e.g. 20/3/y against 5/4/y: not equal, same year, and month 3 is below 4, so -1.
            equals(other) -> 0
            else -> if (isBefore(other)) -1 else 1
        }
    }
}
