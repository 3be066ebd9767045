package au.com.melmeren.point.background

import java.util.UUID

/** Schedules the download of the rules. */
interface RulesRequestScheduler {
    fun enqueueRuleDownload(source: RuleDownloadSource, delaySeconds: Long): UUID

    fun cancelRuleDownload()
}
