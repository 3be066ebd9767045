package au.com.melmeren.point.background

import au.com.melmeren.ruleEngine.model.rule.RuleSet

/** Hears each rule set that is downloaded or read back from storage. */
interface RuleUpdateListener {
    fun onRuleSetUpdate(ruleSet: RuleSet)
}
