/*
 * One named rule, made of a filter plus a mutable, ordered list of actions.
 */
package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.ruleEngine.model.action.RuleAction
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * This is a plain class with no equals override, so Rules compare by identity, including inside
 * RuleSet's set.
 */
@JsonClass(generateAdapter = true)
class Rule(
    val name: String,

    val actions: MutableList<RuleAction> = mutableListOf<RuleAction>(),

    val filter: RuleFilter): Serializable {

}
