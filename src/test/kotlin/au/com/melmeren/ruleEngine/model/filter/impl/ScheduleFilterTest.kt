/*
 * Checks the inclusive bounds of TimeOfDayRangeFilter and CalendarDateRangeFilter by evaluating
 * each one second before, exactly on and one second after its limits. The results extension
 * installs a time provider that reads the mutable now field. It then sets now to each date in turn
 * and evaluates, so the filter sees the dates in the order given.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.CriterionProvider
import au.com.melmeren.ruleEngine.model.filter.DateFilter
import au.com.melmeren.schedule.model.range.CalendarDateRange
import au.com.melmeren.schedule.model.range.TimeOfDayRange
import au.com.melmeren.schedule.model.value.CalendarDate
import au.com.melmeren.schedule.model.value.TimeOfDay
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.Date

class ScheduleFilterTest {
    private var now = Date()

    /**
     * month is 1-based and is turned into Calendar's 0-based month; clear() zeroes milliseconds so
     * each date is exact to the second in the default time zone.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int = 12, minute: Int = 0, second: Int = 0): Date =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day, hour, minute, second) }.time

    private fun DateFilter.results(vararg dates: Date): List<Boolean> {
        setCriterionProvider(CriterionKeys.Time.name, object : CriterionProvider<Date> {
            override fun getCriterion() = now
        })
        // evaluate is given a null context.
        return dates.map { now = it; evaluate(null) }
    }

    @Test
    fun timeOfDayRangeIncludesBothBounds() {
        // 09:00:00 for one hour.
        val filter = TimeOfDayRangeFilter(TimeOfDayRange(TimeOfDay(9, 0, 0), 3600.0))
        // A 3600 s range from 9:00:00 ends at 10:00:00, which still passes; one second outside
        // either end fails.
        assertEquals(
            listOf(false, true, true, true, false),
            filter.results(at(2026, 12, 17, 8, 59, 59), at(2026, 12, 17, 9, 0, 0), at(2026, 12, 17, 9, 30, 0),
                at(2026, 12, 17, 10, 0, 0), at(2026, 12, 17, 10, 0, 1)))
    }

    @Test
    fun calendarDateRangeIncludesItsFirstAndLastDay() {
        // The 31 days of December 2026.
        val filter = CalendarDateRangeFilter(CalendarDateRange(CalendarDate(1, 12, 2026), 31))
        // 31 days from the first of the month cover through 23:59:59 of the last day; midnight
        // after it falls outside.
        assertEquals(
            listOf(false, true, true, true, false),
            filter.results(at(2026, 11, 30, 23, 59, 59), at(2026, 12, 1, 0, 0, 0), at(2026, 12, 17),
                at(2026, 12, 31, 23, 59, 59), at(2027, 1, 1, 0, 0, 0)))
    }
}
