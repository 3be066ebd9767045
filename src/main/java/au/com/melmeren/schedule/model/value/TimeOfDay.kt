/*
 * Holds a time of day as hour, minute and seconds, reduced on construction modulo 24, 60 and 60,
 * with setters private to the class. A second constructor derives hour and minute from a count of
 * seconds, and toSeconds turns the fields back into seconds since midnight. compareTo refuses
 * ordering, while equals and hashCode compare all three fields.
 */
package au.com.melmeren.schedule.model.value

import au.com.melmeren.lang.exception.PrivateConstructorError
import com.squareup.moshi.JsonClass
import kotlin.math.floor

@JsonClass(generateAdapter = true)
class TimeOfDay(
    hour: Int = 0,
    minute: Int = 0,
    seconds: Int = 0
) : Comparable<TimeOfDay> {

    /**
     * Only the remainder is kept, so 25 becomes 1; negative inputs keep their sign, so -1 stays
     * -1.
     */
    var hour: Int = hour % 24
        private set

    var minute: Int = minute % 60
        private set

    var seconds: Int = seconds % 60
        private set

    constructor(offsetFromEpoch: Double) : this() {
        // For 90061.0 the hour is floor(25.01) % 24 = 1 and the minute is 61 / 60 = 1; the
        // leftover second is dropped, so seconds stays 0.
        val hour = floor(offsetFromEpoch / 3600).toInt() % 24
        val minute = (offsetFromEpoch.toInt() % 3600) / 60

        this.hour = hour
        this.minute = minute
    }

    // Ordering of times of day is not supported.
    override fun compareTo(other: TimeOfDay) = throw PrivateConstructorError()

    fun toSeconds(): Int {
        // For 1:01:00 this gives 3600 + 60 + 0 = 3660.
        return hour * 3600 + minute * 60 + this.seconds
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TimeOfDay) {
            return false
        }

        if (this.hour != other.hour) return false
        if (this.minute != other.minute) return false
        return this.seconds == other.seconds
    }

    override fun hashCode(): Int {
        var result = hour
        result = 31 * result + minute
        result = 31 * result + this.seconds
        return result
    }
}
