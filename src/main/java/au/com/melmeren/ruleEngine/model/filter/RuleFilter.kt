package au.com.melmeren.ruleEngine.model.filter

import android.content.Context
import au.com.melmeren.util.id.IdGenerator
import java.io.Serializable

/**
 * Base class for all rule filters.
 *
 * @property name a user friendly name for the *rule
 * @param description a description to describe the rule
 * @property filterType a unique [String] name for type of *rule
 * @param id a unique identification string generated internally by the SDK
 * */
abstract class RuleFilter(
    open val name: String,
    open val description: String = "",
    @Transient open val filterType : String,
    open val id: String = IdGenerator().generate()
) : Serializable {

    /** true if this *rule returned true during the last evaluation, otherwise false */
    var lastEvaluation : Boolean = false

    /**
     * Evaluate this filter to produce a true / false response
     * @param context A valid [Context]
     * @return a boolean true is the filter was met when evaluated
     * */
    fun evaluate(context: Context?) : Boolean {
        // The result is stored before returning, so CriterionFilter can hand it back unchanged
        // when its criterion has not changed.
        lastEvaluation = evaluateInternal(context)
        return lastEvaluation
    }

    /**
     * Implementation of the *rule evaluation for consumers of the class to provide
     * @param context A valid [Context]
     * @return a boolean true is the filter was met when evaluated
     * */
    protected abstract fun evaluateInternal(context: Context?) : Boolean

    /**
     * All possible filter types, each with its JSON name.
     * */
    enum class RuleFilterType (val jsonName : String) {
        /**
         * jsonName is the spelling used in JSON and can differ from the constant name, as with
         * CALENDER_DATE_RANGE.
         */
        FENCE("fence"),
        BEACON("beacon"),
        COMPOSITE("composite"),
        SPEED("speed"),
        BEARING("bearing"),
        TIME_OF_DAY_RANGE("timeOfDayRange"),
        CALENDER_DATE_RANGE("calendarDateRange"),
        PERCENTAGE_CROSSED("percentageCrossed"),
        SEQUENCE("sequence")
    }


}
