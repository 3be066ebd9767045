/*
 * Passes a Date criterion when its time of day, read to the second in the Calendar's time zone,
 * falls inside the configured TimeOfDayRange. Equality and hashing add the range to what the base
 * DateFilter compares, and Moshi's JsonClass annotation asks for a JSON adapter for the class.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.DateFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import au.com.melmeren.schedule.model.range.TimeOfDayRange
import au.com.melmeren.schedule.model.value.TimeOfDay
import au.com.melmeren.util.hashCodeOf
import com.squareup.moshi.JsonClass
import java.util.Calendar
import java.util.Date

@JsonClass(generateAdapter = true)
class TimeOfDayRangeFilter(
    var timeOfDayRange: TimeOfDayRange =
        TimeOfDayRange(
            TimeOfDay(1, 0, 0),
            0.0
        ),
    override val filterType: String = RuleFilterType.TIME_OF_DAY_RANGE.jsonName,
    val criterionProviderKey: String = CriterionKeys.Time.toString()
) : DateFilter(filterType, criterionProviderKey) {

    /**
     * One Calendar per filter, reused on every evaluation. Calendar.getInstance uses the default
     * time zone, so hours and minutes are read in that zone.
     */
    @Transient
    private val calendar: Calendar = Calendar.getInstance()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeOfDayRangeFilter) return false
        if (!super.equals(other)) return false

        if (timeOfDayRange != other.timeOfDayRange) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + hashCodeOf(timeOfDayRange)
        return result
    }
    /**
     * Example: a criterion at 14:05:30 local time becomes TimeOfDay(14, 5, 30). HOUR_OF_DAY runs
     * from 0 to 23, so no AM/PM handling is needed, and milliseconds are dropped before the range
     * test.
     */
    override fun evaluateInternal(context: Context?, criterion: Date): Boolean {

        calendar.time = criterion

        val timeOfDay = TimeOfDay(
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            calendar[Calendar.SECOND]
        )

        return timeOfDayRange.contains(timeOfDay)
    }

    override fun toString(): String {
        return "TimeOfDayRangeFilter(timeOfDayRange=$timeOfDayRange, filterType=$filterType, " +
            "criterionProviderKey=$criterionProviderKey)"
    }
}
