package au.com.melmeren.ruleEngine.model.filter.impl

import android.content.Context
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import com.squareup.moshi.JsonClass

/**
 * The type Composite filter.
 *
 *
 * A composite filter can
 * - combine any kind  and combination of filters
 * - consists with multiple rule filters with a logical operation
 *
 */
@JsonClass(generateAdapter = true)
class CompositeFilter (
        val operator: Operator = Operator.AND,
        override val name: String = "",
        override val description: String = "",
        filters: List<RuleFilter> = ArrayList()
) : RuleFilter(name, filterType = RuleFilterType.COMPOSITE.jsonName){

    /**
     * The Logical operator.
     */
    enum class Operator{
        /**
         * And operator. Returns true if all of the filters are true.
         */
        AND,
        /**
         * Or operator. Returns true if at least one of the filters are true.
         * In short circuiting it evaluates the filters in order and sees if there is any filter returns "true".
         */
        OR,
        /**
         * Xor operator. Returns false if all of the filters are true or all of them are false.
         */
        XOR,
        /**
         * Nand operator. Returns true if at least one of the filters are false.
         * In short circuiting it evaluates the filters in order and sees if there is any filter returns "false".
         */
        NAND,
        /**
         * Nor operator. Returns false if at least one of the filters are true.
         * In short circuiting it evaluates the filters in order and sees if there is any filter returns "true".
         */
        NOR
    }


    var filters: List<RuleFilter> = filters
        private set

    /**
     * Evaluates child filters in list order and stops once the operator's result is settled, so
     * later filters are not evaluated. XOR here means at least one true and one false, not an odd
     * count: [true, true, false] gives true.
     */
    override fun evaluateInternal(context: Context?): Boolean  {

        // These flags record whether any true or any false result has been seen so far.
        var falseEvaluated = false
        var trueEvaluated = false

        for(filter in filters){

            if (filter.evaluate(context) ) {
                trueEvaluated= true
            } else{
                falseEvaluated = true
            }

            when (operator) {
                Operator.AND -> {
                    // Short circuit at first false.
                    if (falseEvaluated)
                        return false
                }
                Operator.OR -> {
                    // Short circuit at first true.
                    if (trueEvaluated)
                        return true
                }

                Operator.XOR -> {
                    // Short circuit as soon we find one false and one true
                    if (falseEvaluated && trueEvaluated)
                        return true
                }

                Operator.NAND -> {
                    // Short circuit at first false.
                    if (falseEvaluated)
                        return true
                }

                Operator.NOR -> {
                    // Short circuit at first true.
                    if (trueEvaluated)
                        return false
                }
            }

        }
        // Reached only without a short circuit, including for an empty list. AND and NOR then give
        // true, the others false.
        return when (operator) {
            Operator.AND,Operator.NOR -> true
            Operator.OR, Operator.XOR,Operator.NAND -> false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompositeFilter) return false

        if (operator != other.operator) return false
        if (name != other.name) return false
        if (description != other.description) return false
        // List equality compares element by element, so the same filters in another order are not
        // equal.
        if (filters != other.filters) return false

        return true
    }

    override fun hashCode(): Int {
        var result = operator.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + filters.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompositeFilter(operator=$operator, name=$name, description=$description, filters=$filters)"
    }

}
