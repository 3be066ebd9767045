/*
 * Computes when the active set of fences may next change because a rule's time conditions cross a
 * boundary, and stores it as one timestamp. evaluateFenceChange walks every rule from
 * EvaluationEngine, asks nextEvaluationTime for the earliest future calendar-date or time-of-day
 * transition of its filter, and also folds in each value of the engine's rules map, keeping the
 * earliest time after now. isFenceChangeExpired compares the current time with that stored
 * timestamp and re-evaluates when it is unset or passed. The tracker is a shared singleton, and
 * changeTimestamp uses Long.MAX_VALUE for not evaluated and Long.MAX_VALUE - 1 for no change
 * expected.
 */
package au.com.melmeren.point.net.engine;

import android.annotation.SuppressLint;
import android.content.Context;

import au.com.melmeren.ruleEngine.model.filter.RuleFilter;
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter;
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter;
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter;
import au.com.melmeren.ruleEngine.model.rule.Rule;
import au.com.melmeren.schedule.model.range.CalendarDateRange;
import au.com.melmeren.schedule.model.range.TimeOfDayRange;
import au.com.melmeren.schedule.model.value.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/*
 *
 * Tracks changes in fence geometry where a change is implied by a change in the time condition.
 *
 */
class FenceChangeTracker {

    /**
     * Single shared tracker; created by getInstance and discarded by clearInstance.
     */
    private static FenceChangeTracker instance;
    /**
     * Epoch milliseconds of the next expected change, or a sentinel: Long.MAX_VALUE means not yet
     * evaluated, so the next expiry check re-evaluates, and Long.MAX_VALUE - 1 means no future
     * transition was found.
     */
    private long changeTimestamp = Long.MAX_VALUE;

    /**
     * Used only to format the next change time in the log line.
     */
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
    private Context context;

    private FenceChangeTracker(Context context) {
        if (context != null) {
            // Keeps the application context rather than the caller's; a null context leaves the
            // field null.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument until clearInstance runs.
     */
    static FenceChangeTracker getInstance(Context context) {
        if (instance == null) {
            instance = new FenceChangeTracker(context);
        }
        return instance;
    }


    /**
     * Returns the earliest instant after time at which the filter's time conditions change, or
     * Long.MAX_VALUE - 1 when there is none, which includes a filter with no time conditions at
     * all.
     */
    private long nextEvaluationTime(long time, RuleFilter ruleFilter) { // time in mSec
        ArrayList<CalendarDateRange> calendarDateRanges = new ArrayList<>();
        ArrayList<TimeOfDayRange> timeOfDayRanges = new ArrayList<>();

        // Separate time conditions into calendar dates and time of day ranges.
        collectRanges(ruleFilter, calendarDateRanges, timeOfDayRanges);

        ArrayList<Calendar> transitionTimes = new ArrayList<>();

        // With only calendar ranges, the candidates are midnight on each start date and 23:59:59
        // on each end date, kept only if after now.
        if (!calendarDateRanges.isEmpty() && timeOfDayRanges.isEmpty()) {

            for (CalendarDateRange calendarDateRange : calendarDateRanges) {
                Calendar now = Calendar.getInstance();
                now.setTime(new Date(time));

                Calendar startOfDay = startOfDay(calendarDateRange);
                Calendar endOfDay = endOfDay(calendarDateRange);

                if (startOfDay.after(now)) {
                    transitionTimes.add(startOfDay);
                }
                if (endOfDay.after(now)) {
                    transitionTimes.add(endOfDay);
                }
            }

        } else {

            // Reached when time-of-day ranges exist or when no time conditions were found; in the
            // latter case the candidate list stays empty.
            for (TimeOfDayRange timeOfDayRange : timeOfDayRanges) {
                Calendar now = Calendar.getInstance();
                now.setTime(new Date(time));

                // Candidates are today at the range's start time, today at its end time and
                // tomorrow at its start time, all built on the day of time; for 09:00-17:00 at
                // 12:00, today's 09:00 is dropped, leaving 17:00 today and 09:00 tomorrow, so
                // 17:00 wins.
                Calendar timeLB = timeOfDayEnd(timeOfDayRange,time);
                Calendar timeUB = timeOfDayStart(timeOfDayRange,time);
                Calendar timeNextDayLB = timeOfDayEndNextDay(timeOfDayRange,time);

                if (timeLB.after(now)) {
                    transitionTimes.add(timeLB);
                }
                if (timeUB.after(now)) {
                    transitionTimes.add(timeUB);
                }
                if (timeNextDayLB.after(now)) {
                    transitionTimes.add(timeNextDayLB);
                }
            }

            if (!calendarDateRanges.isEmpty()) {
                // drop transition times that fall outside every calendar date range

                Iterator<Calendar> iter = transitionTimes.iterator();

                while (iter.hasNext()) {
                    Calendar now = iter.next();

                    boolean match = false;

                    for (CalendarDateRange calendarDateRange : calendarDateRanges) {
                        // A candidate inside any one calendar range is kept.
                        if (calendarDateRange.containsDate(now.getTime())) {
                            match = true;
                            break;
                        }
                    }

                    if (!match) {
                        iter.remove();
                    }
                }

                // date range boundaries are transitions too, so a range that starts later is seen
                for (CalendarDateRange calendarDateRange : calendarDateRanges) {
                    // These boundaries are added unfiltered; any not after time are ignored by
                    // earliestTime below.
                    transitionTimes.add(startOfDay(calendarDateRange));
                    transitionTimes.add(endOfDay(calendarDateRange));
                }
            }

        }

        // Starting at MAX_VALUE lets an empty candidate list be detected after the fold.
        long minTime = Long.MAX_VALUE;

        for (Calendar calendar : transitionTimes) {
            minTime = earliestTime(time, minTime, calendar.getTimeInMillis());
        }


        // MAX_VALUE - 1 marks no change expected, kept distinct from the not-evaluated sentinel.
        return (minTime != Long.MAX_VALUE) ? minTime : Long.MAX_VALUE - 1;
    }

    /**
     * Builds 23:59:59 on the range's end date in the default time zone; an end month of 12 becomes
     * Calendar index 11.
     */
    private Calendar endOfDay(CalendarDateRange calendarDateRange) {
        Calendar endOfDay = Calendar.getInstance();
        CalendarDate endDate = calendarDateRange.getEnd();

        int year = endDate.getYear();
        int month = endDate.getMonth() - 1; // Note: January is 0.
        int day = endDate.getDay();
        int hour = 23;
        int minute = 59;
        int second = 59;

        endOfDay.set(year, month, day, hour, minute, second);

        return endOfDay;
    }

    /**
     * Builds 00:00:00 on the range's start date, the moment the range begins to match.
     */
    private Calendar startOfDay(CalendarDateRange calendarDateRange) {
        Calendar startOfDay = Calendar.getInstance();
        CalendarDate startDate = calendarDateRange.getStart();

        int year = startDate.getYear();
        int month = startDate.getMonth() - 1; // Note: January is 0.
        int day = startDate.getDay();
        int hour = 0;
        int minute = 0;
        int second = 0;

        startOfDay.set(year, month, day, hour, minute, second);

        return startOfDay;
    }

    /**
     * Returns the calendar day of time with hour, minute and second taken from the range's start.
     */
    private Calendar timeOfDayEnd(TimeOfDayRange timeOfDayRange, long time) { //in mSeconds
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int hour = timeOfDayRange.getStart().getHour();
        int minute = timeOfDayRange.getStart().getMinute();
        int second = timeOfDayRange.getStart().getSeconds();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar;

    }

    /**
     * Returns the calendar day of time with hour, minute and second taken from the range's end.
     */
    private Calendar timeOfDayStart(TimeOfDayRange timeOfDayRange,long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int hour = timeOfDayRange.getEnd().getHour();
        int minute = timeOfDayRange.getEnd().getMinute();
        int second = timeOfDayRange.getEnd().getSeconds();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar;

    }

    /**
     * Like timeOfDayEnd but one day later, so a start already passed today still yields a future
     * transition; at 12:00 with a 09:00 start this gives 09:00 tomorrow.
     */
    private Calendar timeOfDayEndNextDay(TimeOfDayRange timeOfDayRange,long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int hour = timeOfDayRange.getStart().getHour();
        int minute = timeOfDayRange.getStart().getMinute();
        int second = timeOfDayRange.getStart().getSeconds();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * Walks the filter tree depth-first, descending into CompositeFilter children and appending
     * calendar and time-of-day ranges to the two lists; any other filter type adds nothing.
     */
    private void collectRanges(RuleFilter ruleFilter, ArrayList<CalendarDateRange> calendarDateRanges, ArrayList<TimeOfDayRange> timeOfDayRanges) {

        if (ruleFilter instanceof CompositeFilter) {
            for (RuleFilter filter : ((CompositeFilter) ruleFilter).getFilters()) {
                collectRanges(filter, calendarDateRanges, timeOfDayRanges);
            }

        } else if (ruleFilter instanceof CalendarDateRangeFilter) {
            calendarDateRanges.add(((CalendarDateRangeFilter) ruleFilter).getCalendarDateRange());

        } else if (ruleFilter instanceof TimeOfDayRangeFilter) {
            timeOfDayRanges.add(((TimeOfDayRangeFilter) ruleFilter).getTimeOfDayRange());
        }
    }

    //sets the timestamp when the current set of fences changes
    void evaluateFenceChange(long time) {// in milliSec
        // Cleared first so the result is recomputed from scratch, not merged with an older
        // timestamp.
        changeTimestamp = Long.MAX_VALUE;
        // Find earliest transition time, if any, for time conditions.
        for (Rule rule : EvaluationEngine.Companion.getInstance(this.context).getRuleSet()) {
            // A rule with no time transitions contributes MAX_VALUE - 1, which earliestTime
            // accepts as future; so with at least one rule the result is at most MAX_VALUE - 1,
            // and it stays MAX_VALUE only with no rules and no future map values.
            long timestamp = nextEvaluationTime(time, rule.getFilter());
            changeTimestamp = earliestTime(time, changeTimestamp, timestamp);
        }

        // check zoneExpiry for earliest entry.
        for(Map.Entry<String, Long> entry : EvaluationEngine.Companion.getInstance(this.context).getRulesMap().entrySet()){
            // Each map value is treated as an epoch-millisecond expiry; values not after time are
            // ignored.
            long value = entry.getValue();
            changeTimestamp = earliestTime(time, changeTimestamp, value);
        }

        Calendar futureCal = Calendar.getInstance();
        futureCal.setTimeInMillis(changeTimestamp);

        String timestampString = "";
        // The two sentinels get names in the log; any other positive value is shown as a formatted
        // date.
        if (changeTimestamp == Long.MAX_VALUE - 1) {
            timestampString = "FENCES_SET_CHANGE_NOT_EXPECTED";
        } else if (changeTimestamp == Long.MAX_VALUE) {
            timestampString = "FENCES_SET_CHANGE_NOT_EVALUATED"; // long.max
        } else if (changeTimestamp > 0) {
            timestampString = dateFormat.format(futureCal.getTime());
        }

        SessionLog.log("TT evaluateFencesChangeSetTimestamp(): " + "result: " + timestampString, context, false, false);

    }

    /**
     * Reports whether the stored change time needs acting on; when it is unset or already passed
     * it re-evaluates before returning, so the next call sees the new timestamp. Stored 1000 with
     * time 1500 gives true and recomputes; time 900 gives false.
     */
    boolean isFenceChangeExpired(long time) {

        boolean expired = false;
        String expiryDateString = "";

        if (changeTimestamp == Long.MAX_VALUE) {
            // "FENCES_SET_CHANGE_NOT_EVALUATED"; // long.max
            expired = true;
            SessionLog.log("TT isFencesSetChangeTimestampExpired(): not currently evaluated" , context, false, false);
            // Evaluating here fills in the timestamp, so only the first check after a reset
            // reports expired for this reason.
            evaluateFenceChange(time);
        } else if (changeTimestamp == Long.MAX_VALUE - 1) {
            // FENCES_SET_CHANGE_NOT_EXPECTED -- max -1ms
            SessionLog.log("TT isFencesSetChangeTimestampExpired(): not expired yet" , context, false, false);
        } else if (changeTimestamp > 0) {
            // if now > timestamp, force a recheck
            if (time > changeTimestamp) {
                expired = true;
                SessionLog.log("TT isFencesSetChangeTimestampExpired(): has been expired" , context, false, false);
                evaluateFenceChange(time);
            }
        }

        // Logged after any re-evaluation, so it shows the refreshed value.
        expiryDateString = new Date(changeTimestamp).toString();
        SessionLog.log("TT isFencesSetChangeTimestampExpired(): " + expired + " > " + expiryDateString , context, false, false);
        return expired;
    }

    // earlier of the two times, ignoring any that are not after now
    private long earliestTime(long now, long time1, long time2) {

        // With now 100, time1 MAX_VALUE and time2 150 the result is 150; if time2 were 50 the
        // result would be MAX_VALUE, meaning no candidate.
        long isEarliestTime1 = Long.MAX_VALUE;
        if (time1 > now) {
            isEarliestTime1 = time1;
        }

        long isEalriestTime2 = Long.MAX_VALUE;
        if (time2 > now) {
            isEalriestTime2 = time2;
        }

        return Math.min(isEarliestTime1, isEalriestTime2);
    }

    /**
     * Returns to the not-evaluated sentinel, so the next isFenceChangeExpired reports true and
     * recomputes.
     */
    void reset() {
        changeTimestamp = Long.MAX_VALUE;
    }

    void clearInstance(){
        // The next getInstance builds a fresh tracker with its supplied context; an already held
        // reference keeps its own state.
        FenceChangeTracker.instance = null;
    }
}
