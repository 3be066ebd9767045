/*
 * Rule filter that passes a Date criterion only when the held CalendarDateRange contains it.
 * Without arguments, it uses a range built from a default CalendarDate and the Time criterion key.
 * Equality and hashing add the range on top of the DateFilter base's own equality and hash.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.lang.ObjectUtils
import au.com.melmeren.ruleEngine.model.filter.DateFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import au.com.melmeren.schedule.model.range.CalendarDateRange
import au.com.melmeren.schedule.model.value.CalendarDate
import au.com.melmeren.util.HashUtil
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
internal class CalendarDateRangeFilter (
    calendarDateRange: CalendarDateRange = CalendarDateRange(CalendarDate()),
    override val filterType: String = RuleFilterType.CALENDER_DATE_RANGE.jsonName,
    val criterionProviderKey: String = CriterionKeys.Time.toString()
) : DateFilter(filterType, criterionProviderKey) {
    var calendarDateRange: CalendarDateRange = calendarDateRange
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarDateRangeFilter) return false
        // The base check runs first, so two filters with equal ranges still differ when their
        // DateFilter fields differ.
        if (!super.equals(other)) return false

        if (!ObjectUtils.areEqual(calendarDateRange, other.calendarDateRange)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + HashUtil.hash(calendarDateRange)
        return result
    }

    override fun evaluateInternal(context: Context?, criterion: Date): Boolean {
        return calendarDateRange.containsDate(criterion)
    }
}
