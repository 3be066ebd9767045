/*
 * Holds a rule set and its version as a serializable value, mapped to JSON by
 * RulesResponseJsonAdapter.
 */
package au.com.melmeren.application.model.point

import au.com.melmeren.ruleEngine.model.rule.RuleSet
import au.com.melmeren.util.Version
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class RulesResponse(
    val rulesSet: RuleSet,
    val version: Version
): Serializable
