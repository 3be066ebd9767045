/*
 * Takes the rule's zone check-in/out label and registers it with the engine at the given time.
 */
package au.com.melmeren.point.net.engine

import au.com.melmeren.ruleEngine.model.rule.Rule

internal fun processLostBeaconsCoroutine(engine: EvaluationEngine, rule: Rule, time: Long) {
    val zone = RuleActions.getZoneCheckInOutLabel(rule)
    engine.addZoneForMrt(zone, time)
}
