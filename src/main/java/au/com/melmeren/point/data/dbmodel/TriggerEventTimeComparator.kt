/*
 * Orders trigger events by ascending eventTime using compareValues; equal times compare as zero.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.TriggerEvent

internal class TriggerEventTimeComparator: Comparator<TriggerEvent> {
    override fun compare(o1: TriggerEvent, o2: TriggerEvent): Int =
        compareValues(o1.eventTime, o2.eventTime)
}
