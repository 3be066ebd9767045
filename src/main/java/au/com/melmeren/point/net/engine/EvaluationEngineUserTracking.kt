package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.util.Log
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.ruleEngine.model.rule.Rule

/**
 * While EvaluationEngine.kt (the rule evaluator) is out of the build (see README, "Files still out of the
 * build"), this is the part of [EvaluationEngine] that [PointServiceManager] calls: the app's zone tracking
 * switch, persisted in [LocalDataStore] so that the engine applies it to its next rule set, as the full
 * setZoneDisabledByApplication does when no zone is loaded. Delete this file when EvaluationEngine.kt builds.
 */
class EvaluationEngine private constructor(private val context: Context?) : LocationUpdateListener {

    companion object {
        @Volatile
        private var instance: EvaluationEngine? = null

        @JvmStatic
        fun getInstance(context: Context?): EvaluationEngine {
            return instance ?: synchronized(this) {
                instance ?: EvaluationEngine(context).also { instance = it }
            }
        }
    }

    fun setZoneDisabledByApplication(zoneId: String, isDisabled: Boolean) {
        if (context != null) {
            try {
                if (isDisabled) {
                    LocalDataStore.getInstance(context).addDisabledZone(zoneId)
                } else {
                    LocalDataStore.getInstance(context).removeDisabledZone(zoneId)
                }
            } catch (ex: EngineException) {
                Log.e("EvaluationEngine", "setZoneDisableByApplication(): $ex")
            }
        }
    }

    // Until EvaluationEngine.kt builds, the rules, fixes and shutdown it takes go nowhere.
    override fun onLocationUpdate(location: Location) {}
    fun setRuleSet(rules: Set<Rule>) {}
    fun evaluatePostRuleUpdate() {}
    fun onBeaconLocationUpdate(locationUpdate: FilteredLocation): Double = -1.0
    fun shutdown(onComplete: () -> Unit) = onComplete()
}
