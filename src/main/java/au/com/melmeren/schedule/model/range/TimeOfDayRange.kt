package au.com.melmeren.schedule.model.range

import au.com.melmeren.schedule.model.value.TimeOfDay

import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * Time range class, consists of a time of day and an interval
 *
 * @property start start time of day of the range
 * @property interval interval of the range
 */
@JsonClass(generateAdapter = true)
class TimeOfDayRange (
    /**
     * The time of day when the range starts
     */
    val start: TimeOfDay,

    /**
     * The number of seconds that the range spans from the start
     */
    val interval: Double = 0.0
) : Serializable {
    /**
     * The time of day when the range ends, this is always represented as start + interval
     */
    val end = TimeOfDay(start.toSeconds() + interval)

    /**
     * Check if the given time of day is contained in this time range
     *
     *
     * @return A boolean value that represents true if the time of day is in the range and false if it does not
     */
    fun contains(value: TimeOfDay): Boolean {
        // These locals shadow the property and parameter and hold seconds.
        val start = start.toSeconds()
        // The end is truncated to whole seconds and both bounds are inclusive, so start 100 with
        // interval 10.7 covers 100 through 110.
        val end = (start + interval).toInt()
        val value = value.toSeconds()
        return start <= value && value <= end
    }

    fun getIntervalValue(): Double = interval
}
