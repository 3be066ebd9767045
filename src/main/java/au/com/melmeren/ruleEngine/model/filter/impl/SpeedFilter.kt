package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import com.squareup.moshi.JsonClass

/**
 * A filter checking whether the users speed is within provided range
 * @param maximumSpeed the maximum allowe speed
 * @param minimumSpeed the minimum allowed speed
 * @param criterionProviderKey The CriterionKeys.Speed key as a string.
 * @param filterType The string value of the RuleFilterType.
 */
@JsonClass(generateAdapter = true)
data class SpeedFilter(
        val maximumSpeed: Double = 0.0,
        val minimumSpeed: Double = 0.0,
        val criterionProviderKey: String = CriterionKeys.Speed.toString(),
        override val filterType: String = RuleFilterType.SPEED.jsonName
) : CriterionFilter<Any>(filterType = filterType, criterionProviderKey = criterionProviderKey) {

    /**
     * criterion must be a Number; any other type throws ClassCastException.
     */
    override fun evaluateInternal(context: Context?, criterion: Any): Boolean {
        return isWithinSpeedRange(context, (criterion as Number).toDouble())
    }

    protected fun isWithinSpeedRange(context: Context?, speed: Double): Boolean {
        // Both bounds are inclusive, and negative speeds always fail. For example, with min 1.0
        // and max 5.0, a speed of 5.0 passes and 5.1 fails. With the 0.0 defaults, only 0.0
        // passes. If minimumSpeed is greater than maximumSpeed, nothing passes.
        return speed >= 0 && speed >= minimumSpeed && speed <= maximumSpeed
    }
}
