package au.com.melmeren.schedule.model.range

import au.com.melmeren.schedule.model.value.CalendarDate

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Date

/**
 * Represents a range of a number of consecutive days (a value of 1 represents one days. For a range with two days, the interval would be
 * 2).
 */
@JsonClass(generateAdapter = true)
class CalendarDateRange (
    /**
     * The date of when the range starts
     */
    val start: CalendarDate,

    /**
     * The number of consecutive days that the event spans from the start day
     */
    val interval: Int = 1
) : Serializable {
    /**
     * The date when the range ends, this is always represented as start + interval - 1
     */
    val end = start.plusDays(interval - 1)

    /**
     * Checks if a certain date is encompassed by this range
     *
     *
     * @param date the date to check for if it's contained in the range
     */
    fun contains(date: CalendarDate): Boolean = date.isOnOrAfter(start) && date.isOnOrBefore(end)

    /**
     * Returns if this date range spans the given [date]. Note this function ignores time parameters.
     *
     * @param date The date to be contained within this range
     * @return True if this date range spans the given date.
     */
    fun containsDate(date: Date): Boolean = contains(CalendarDate(date))

    /**
     * Checks if a given object is equal to this range
     *
     * @param other the object to compare to
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CalendarDateRange) return false

        // Equality goes by the start and end days only, each compared with compareTo, so interval
        // is checked only through the end it produces.
        if (this.start.compareTo(other.start) != 0) {
            return false
        }
        if (this.end.compareTo(other.end) != 0) {
            return false
        }
        return true
    }

    /**
     * The hash code implementation for this date range
     */
    override fun hashCode(): Int {
        var result = start.hashCode()
        // Interval is mixed into the hash next to start and end, and the 31 multiplier spreads the
        // three parts.
        result = 31 * result + interval
        result = 31 * result + end.hashCode()
        return result
    }

    /**
     * String representation of this date range
     *
     * @return string representation of this range
     */
    override fun toString(): String {
        // Prints as (day\month\year)--[interval]->(day\month\year). An interval of 1 gives end =
        // start.plusDays(0), so both ends show the same day.
        return "(${start.day}\\${start.month}\\${start.year})--[$interval]->(${end.day}\\${end.month}\\${end.year})"
    }
}
