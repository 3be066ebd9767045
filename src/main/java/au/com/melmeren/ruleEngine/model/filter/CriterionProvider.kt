package au.com.melmeren.ruleEngine.model.filter

/**
 * Supplies the current value (fences hit, beacons seen, time, speed, bearing) a filter is
 * evaluated against.
 */
interface CriterionProvider<out T> {
    fun getCriterion(): T
}
