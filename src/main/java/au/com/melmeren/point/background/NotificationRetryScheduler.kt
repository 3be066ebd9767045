package au.com.melmeren.point.background

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import au.com.melmeren.point.createNetworkConstraints
import java.util.concurrent.TimeUnit

/**
 * Implementation of [RetryManager] which uses [WorkManager] to schedule
 * [NotificationRetryWorker] to perform the retry, with an exponential backoff policy.
 *
 * A single retry is scheduled at a time. If one has already been scheduled,
 * it will be replaced with the new one.
 */
internal class NotificationRetryScheduler(
    private val context: Context
) : RetryManager {

    /**
     * With REPLACE, a new call drops any pending retry and starts again.
     */
    override fun scheduleNotificationRetry() {
        WorkManager.getInstance(context).enqueueUniqueWork(
            "NOTIFICATION_RETRY_WORK",
            ExistingWorkPolicy.REPLACE,
            notificationRetryWork
        )
    }

    fun cancelNotificationRetry() {
        WorkManager.getInstance(context).cancelUniqueWork("NOTIFICATION_RETRY_WORK")
    }

    /**
     * Built afresh on each access, so every call enqueues a new request. With exponential
     * backoff from 1 minute, failed attempts wait about 1, 2, then 4 minutes.
     */
    private val notificationRetryWork get() = OneTimeWorkRequest.Builder(NotificationRetryWorker::class.java)
        .setConstraints(createNetworkConstraints())
        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
        .build()
}
