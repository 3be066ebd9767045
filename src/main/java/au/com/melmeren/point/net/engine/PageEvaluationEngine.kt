package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import androidx.work.WorkManager
import au.com.melmeren.application.model.point.RulesResponse
import au.com.melmeren.point.GeoTriggerError
import au.com.melmeren.point.background.BackgroundController
import au.com.melmeren.point.background.PersistingRulesHandler
import au.com.melmeren.point.background.RuleDownloadSource
import au.com.melmeren.point.background.RuleUpdateListener
import au.com.melmeren.point.background.WorkManagerRulesRequestScheduler
import au.com.melmeren.point.broadcastError
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.process.geo.metrics.Metrics
import au.com.melmeren.ruleEngine.model.rule.RuleSet
import org.threeten.bp.Instant

/**
 * Coordinates the download of rule pages. Each location fix is kept as the position the next rules
 * request sends; the first fix of a session replays the stored rules or asks for the rules nearest
 * it, and a fix with no rules held, or outside the valid area of the rules held, asks again. Each
 * rule page heard goes to the [EvaluationEngine]. Holds when the rules were last updated (null until
 * an update), which the app state of each notification reports.
 */
internal class PageEvaluationEngine private constructor(private val context: Context) :
    RuleUpdateListener, LocationUpdateListener {
    @Volatile
    private var lastRuleUpdate: Instant? = null
    @Volatile
    private var ruleSet: RuleSet? = null
    @Volatile
    private var started = false

    @Volatile
    private var handler: BackgroundController? = null

    /** Takes the rule pages that [RuleDownloadWorker] downloads, stores them and schedules the next download. */
    val scheduler: BackgroundController
        get() = handler ?: synchronized(this) { handler ?: createScheduler().also { handler = it } }

    fun getLastRuleUpdate(): Instant? = lastRuleUpdate

    private fun createScheduler() = PersistingRulesHandler(this, SdkPreferences.getInstance(context),
        WorkManagerRulesRequestScheduler(WorkManager.getInstance(context), RuleDownloadWorker::class.java),
        MessageLogger(context)) { MoshiProvider.getMoshi().adapter(RulesResponse::class.java).fromJson(it)!! }

    override fun onRuleSetUpdate(ruleSet: RuleSet) {
        this.ruleSet = ruleSet
        lastRuleUpdate = Instant.now()
        EvaluationEngine.getInstance(context).setRuleSet(ruleSet.rules)
        EvaluationEngine.getInstance(context).evaluatePostRuleUpdate()
    }

    override fun onLocationUpdate(location: Location) {
        val fix = FilteredLocation(location)
        SdkPreferences.getInstance(context).saveLocation(fix)
        val area = ruleSet?.validArea
        if (!started) {
            started = true
            scheduler.start()
        } else if (ruleSet == null || area != null && !Metrics().intersects(area, fix.point)) {
            scheduler.setErrorListener(RuleDownloadSource.PAGING)
        }
    }

    /** Metres from the last fix to the nearest fence of the rules held; -1 without a fix or fences. */
    fun getDistanceToPage(): Double = LocationHistory.lastLocation
        ?.let { EvaluationEngine.getInstance(context).onBeaconLocationUpdate(FilteredLocation(it)) } ?: -1.0

    fun onRuleUpdatedFailure(code: String?) {
        SessionLog.log("Rules download failed: $code", context, true, true)
        broadcastError(GeoTriggerError("Rules download failed: $code"), context)
    }

    /** Ends the session: the downloads are cancelled and the next session starts from the stored rules. */
    fun stop() {
        handler?.stop()
        handler = null
        ruleSet = null
        started = false
    }

    companion object {
        @Volatile
        private var instance: PageEvaluationEngine? = null

        @JvmStatic
        fun getInstance(context: Context): PageEvaluationEngine = instance ?: synchronized(this) {
            instance ?: PageEvaluationEngine(context.applicationContext).also { instance = it }
        }
    }
}
