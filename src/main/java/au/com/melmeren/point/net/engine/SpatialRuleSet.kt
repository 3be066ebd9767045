/*
 * Collects spatial objects, filters and rules under one id. The set counts as usable only once all
 * three collections are non-empty.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.RuleFilter2
import au.com.melmeren.ruleEngine.model.rule.Rule

internal class SpatialRuleSet(val id: String) {
    /**
     * LinkedHashSet keeps the order of insertion and ignores duplicates, so each add method
     * returns false for an element that is already present.
     */
    private val spatialObjects = LinkedHashSet<ISpatialObject>()
    private val filters = LinkedHashSet<RuleFilter2>()
    private val rules = LinkedHashSet<Rule>()

    fun clear() {
        spatialObjects.clear()
        filters.clear()
        rules.clear()
    }

    fun addSpatialObject(spatialObject: ISpatialObject) = spatialObjects.add(spatialObject)
    fun addFilter(filter: RuleFilter2) = filters.add(filter)
    fun addRule(rule: Rule) = rules.add(rule)

    fun isComplete() = spatialObjects.isNotEmpty() && filters.isNotEmpty() && rules.isNotEmpty()

    /**
     * Each getter returns a copy, so later adds or a clear do not change sets already handed out.
     */
    fun getFilters() = filters.toSet()
    fun getRules() = rules.toSet()
    fun getSpatialObjects() = spatialObjects.toSet()
}
