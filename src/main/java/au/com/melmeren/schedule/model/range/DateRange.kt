package au.com.melmeren.schedule.model.range

import au.com.melmeren.lang.DateUtils

import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Date

/**
 * Interval is in seconds. End is start plus interval * 1000 milliseconds, truncated, so 1.5 gives
 * 1500 ms after start.
 */
@JsonClass(generateAdapter = true)
/**
 * Represents a range of time that starts at a date and spans a number of seconds. The serializable
 * representation of this class is stored as (`Date, Number`) in a json string.
 */
class DateRange(
    /**
     * The date this range starts at
     */
    val start: Date,
    /**
     * The interval that this range spans from it's start date
     */
    val interval: Double
): Serializable {
    /**
     * The date that this range ends at
     */
    val end: Date = Date((start.time + interval * 1000).toLong())

    fun getIntervalValue(): Double = interval

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateRange) return false

        // Start is compared through DateUtils.compare and interval exactly. End is derived from
        // both, so it is not checked.
        if (DateUtils.compare(start, other.start) != 0) return false
        return interval == other.interval
    }
    override fun hashCode(): Int {
        var result = start.hashCode()
        result = 31 * result + interval.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }
    override fun toString(): String = "DateRange(start=$start, interval=$interval)"
}
