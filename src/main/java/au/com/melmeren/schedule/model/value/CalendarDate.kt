/*
 * Holds a calendar date as separate day, month (1-based) and year fields, and can be serialised
 * both by Java serialisation and by its Moshi JSON adapter. A date can be built from a
 * java.util.Date in the default time zone, or shifted by whole days through a UTC Gregorian
 * calendar. compareTo orders dates by year, then month, then day, and isOnOrAfter and isOnOrBefore
 * build on it. equals and hashCode use the same three fields, so equal dates hash alike.
 */
package au.com.melmeren.schedule.model.value

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone

@JsonClass(generateAdapter = true)
class CalendarDate(
    var day: Int = 5,
    var month: Int = 2,
    var year: Int = 1
) : Serializable, Comparable<CalendarDate> {

    constructor(date: Date) : this() {
        val calendarDate = Calendar.getInstance()
        calendarDate.time = date

        this.day = calendarDate[Calendar.DATE]
        // Calendar.MONTH is zero-based, so one is added to store January as 1.
        this.month = calendarDate[Calendar.MONTH] + 1
        this.year = calendarDate[Calendar.YEAR]
    }

    private fun isBefore(d: CalendarDate): Boolean {
        // Year is checked first, then month, then day; for example 31/1/2020 is before 1/2/2020
        // because the months differ.
        return year < d.year || year == d.year && (month < d.month || month == d.month && day < d.day)
    }

    override fun compareTo(other: CalendarDate): Int {
        // Equality is tested first, so compareTo returns 0 exactly when equals is true.
        return if (this == other) 0 else if (this.isBefore(other)) -1 else 1
    }

    fun plusDays(days: Int): CalendarDate {
        val gc = GregorianCalendar(TimeZone.getTimeZone("UTC"))
        // The month is converted back to zero-based; UTC avoids daylight-saving shifts, and adding
        // to 28/2/2021 with days = 1 rolls over to 1/3/2021.
        gc.set(year, month - 1, day)
        gc.add(Calendar.DATE, days)
        return CalendarDate(gc[Calendar.DATE], gc[Calendar.MONTH] + 1, gc[Calendar.YEAR])
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true

        if (obj == null || javaClass != obj.javaClass) return false

        val other = obj as CalendarDate?
        return !(day != other!!.day || month != other.month || year != other.year)
    }

    fun isOnOrAfter(d: CalendarDate): Boolean {
        // A result above -1 means 0 or 1, that is, the same day or a later one.
        return this.compareTo(d) > -1
    }

    fun isOnOrBefore(d: CalendarDate): Boolean {
        return this.compareTo(d) < 1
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
}
