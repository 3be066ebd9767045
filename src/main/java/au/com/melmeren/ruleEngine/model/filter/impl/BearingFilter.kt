package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import com.squareup.moshi.JsonClass

/**
 * Model class for filter based on azimuth
 * @property fromAngle start sweeping angle of the filter
 * @property toAngle end sweeping angle of the filter
 */
@JsonClass(generateAdapter = true)
internal class BearingFilter (
    fromAngle: Double = 0.0,
    toAngle: Double = 0.0,
    override val filterType: String = RuleFilterType.BEARING.jsonName ,
    val criterionProviderKey:String = CriterionKeys.Bearing.toString()
) : CriterionFilter<Number>(filterType = filterType, criterionProviderKey = criterionProviderKey) {

    var fromAngle: Double = fromAngle
        private set
    val toAngle: Double = toAngle

    /**
     * Test if the current azimuth is within the sweeping angle
     *
     * @return true if the current azimuth is within the sweeping angle, otherwise false
     */
    protected fun isBearingInRange(context: Context?, bearing: Double): Boolean {
        // A negative bearing is never in range, whatever the sweep.
        if (bearing < 0 ) {
            return false
        }

        return isAngleWithinSweep(bearing,fromAngle,toAngle)
    }

    /**
     * Rotates the sweep so that angle sits at 0. The sweep then contains angle when its wrapped
     * end falls before its wrapped start. Example: from 350, to 10, angle 5 gives start 345 and
     * end 5, so true. Angle 20 gives start 330 and end 350, so false. fromAngle itself is
     * excluded, toAngle is included, and equal angles match nothing.
     */
    private fun isAngleWithinSweep(angle:Double, fromAngle:Double , toAngle : Double ): Boolean {

        var adjustedFromAngle = fromAngle - angle
        var adjustedTOAngle = toAngle - angle

        //if value is negative, adjust to 360
        if (adjustedTOAngle < 0f){
            // Only one 360 is added, so the test holds for angles within 0 to 360.
            adjustedTOAngle += 360f
        }

        if (adjustedFromAngle < 0f){
            adjustedFromAngle += 360f
        }

        return adjustedTOAngle<adjustedFromAngle
    }

    /**
     * Compares the same four fields that hashCode mixes, so equal filters hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BearingFilter) return false

        if (fromAngle != other.fromAngle) return false
        if (toAngle != other.toAngle) return false
        if (filterType != other.filterType) return false
        if (criterionProviderKey != other.criterionProviderKey) return false

        return true
    }

    override fun evaluateInternal(context: Context?, criterion: Number): Boolean {
        return isBearingInRange(context,criterion.toDouble())
    }

    override fun hashCode(): Int {
        var result = fromAngle.hashCode()
        result = 31 * result + toAngle.hashCode()
        result = 31 * result + filterType.hashCode()
        result = 31 * result + criterionProviderKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "BearingFilter(fromAngle=$fromAngle, toAngle=$toAngle, filterType=$filterType, criterionProviderKey=$criterionProviderKey)"
    }
}
