package au.com.melmeren.point.background

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.ListenableWorker
import au.com.melmeren.point.createNetworkConstraints
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Implementation of [RulesRequestScheduler] which uses [WorkManager] to schedule
 * a one time rule download.
 *
 * A paging download keeps an already scheduled one; any other download replaces
 * the one already scheduled.
 */
internal class WorkManagerRulesRequestScheduler<T : ListenableWorker>(
    private val workManager: WorkManager,
    private val worker: Class<T>
) : RulesRequestScheduler {

    override fun enqueueRuleDownload(source: RuleDownloadSource, delaySeconds: Long): UUID {
        // randomised initial backoff of 120 to 239 seconds
        val initialBackoff = Random().nextInt(120).toLong() + 120

        // Every download carries the "rule_download" tag, which cancelRuleDownload passes,
        // whichever name it is enqueued under.
        val downloadWork = OneTimeWorkRequest.Builder(worker)
            .setConstraints(createNetworkConstraints())
            .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, initialBackoff, TimeUnit.SECONDS)
            .addTag("rule_download")
            .build()

        // With KEEP, repeated paging requests do not push a pending one later. With REPLACE, each
        // expiry-driven request resets the schedule to its new delay.
        if (source == RuleDownloadSource.PAGING) {
            workManager.enqueueUniqueWork(
                "PAGING_DOWNLOAD_WORK",
                ExistingWorkPolicy.KEEP,
                downloadWork
            )
        } else {
            workManager.enqueueUniqueWork(
                "RULE_DOWNLOAD_WORK",
                ExistingWorkPolicy.REPLACE,
                downloadWork
            )
        }

        // With KEEP, when a paging download is already pending, this id may not belong to the work
        // that runs.
        return downloadWork.id
    }

    override fun cancelRuleDownload() {
        workManager.cancelAllWorkByTag("rule_download")
    }
}
