package au.com.melmeren.point.net.engine

import android.content.Context
import org.threeten.bp.Instant

/**
 * Coordinates the download of rule pages. Holds when the rules were last updated (null until an
 * update), which the app state of each notification reports.
 */
internal class PageEvaluationEngine private constructor() {
    @Volatile
    private var lastRuleUpdate: Instant? = null

    fun getLastRuleUpdate(): Instant? = lastRuleUpdate

    companion object {
        @Volatile
        private var instance: PageEvaluationEngine? = null

        @JvmStatic
        fun getInstance(context: Context): PageEvaluationEngine =
            instance ?: synchronized(this) { instance ?: PageEvaluationEngine().also { instance = it } }
    }
}
