/*
 * Decides whether at least a given percentage of the child filters have matched, recording each
 * match with the evaluation time and resetting once the threshold is reached.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PercentageCrossedFilter constructor(
        override val percentage: Double,
        override val timeOutSeconds: Long,
        override val filters: List<RuleFilter>,
        override val filterType: String = RuleFilter.RuleFilterType.PERCENTAGE_CROSSED.jsonName
) : PercentageCrossedBaseFilter(
    percentage = percentage,
    timeOutSeconds = timeOutSeconds,
    filters = filters,
    filterType = filterType) {

    override fun evaluateInternal(context: Context?, criterion: Date): Boolean {
        evictExpired(context, current = criterion)
        context?.let { restoreState(it, createStore(it)) }

        filters.forEach { filter ->
            if (filter.evaluate(context)) {
                persistEntry(context, createStore(context), filter, criterion.time)
            }
        }

        // Example: 3 recorded of 4 filters with percentage 75 gives 0.75 >= 0.75, true; with no
        // filters 0.0 / 0 is NaN and the result is false.
        val result = filterTimes.size.toDouble() / filters.size >= percentage / 100.0

        //If we crossed the threshold during this evaluation, reset.
        if (result) {
            reset(context)
        }

        return result
    }
}
