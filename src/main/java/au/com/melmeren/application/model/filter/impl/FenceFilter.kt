/*
 * FenceFilter is a rule filter that passes when its fence is among the fences in the current
 * criterion set, taken from the provider keyed by CriterionKeys.Fences. The fence also serves as
 * the default spatial object and seeds the mutable fences set. Like BeaconFilter, it orders by id
 * so fence and beacon filters can be sorted together.
 */
package au.com.melmeren.application.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter2
import au.com.melmeren.util.id.IdGenerator
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FenceFilter(val fence: Fence,
                                override val name: String,
                                override val id: String = IdGenerator().generate(),
                                override val filterType: String = RuleFilter.RuleFilterType.FENCE.jsonName,
                                val criterionProviderKey: String = CriterionKeys.Fences.name,
                                var fences: Set<Fence> = setOf(fence),
                                override val spatialObject: ISpatialObject = fence
) : CriterionFilter<Set<Fence>>(name, id, filterType, criterionProviderKey), RuleFilter2, Comparable<RuleFilter> {

    /**
     * Returns true on the first equal fence; an empty set yields false.
     */
    override fun evaluateInternal(context: Context?, criterion: Set<Fence>): Boolean {
        criterion.forEach { fenceFound ->
            if (fenceFound == fence) return true
        }
        return false
    }

    /**
     * Mirrors BeaconFilter.compareTo by comparing fence ids with fence or beacon ids. Unlike
     * BeaconFilter, any other filter type throws NotImplementedError, so sorting a collection that
     * holds such filters alongside a FenceFilter will raise it.
     */
    override fun compareTo(other: RuleFilter): Int {
        return when (other) {
            is FenceFilter -> fence.id.compareTo(other.fence.id)
            is BeaconFilter -> fence.id.compareTo(other.beacon.id)
            else -> throw NotImplementedError("Other Filter type not supported")
        }
    }
}
