package au.com.melmeren.point.net.engine.util

import au.com.melmeren.ruleEngine.model.rule.Rule

/**
 * Index of the rules that use each fence geometry or beacon, so a hit geometry or beacon reading
 * leads back to its rules.
 */
internal class ZoneMetrics {
    private val rules = HashMap<Any, LinkedHashSet<Rule>>()

    fun add(key: Any, rule: Rule) {
        rules.getOrPut(key) { LinkedHashSet() }.add(rule)
    }

    /** The rules indexed under [key]; empty when none. */
    fun get(key: Any?): Set<Rule> = rules[key] ?: emptySet()
}
