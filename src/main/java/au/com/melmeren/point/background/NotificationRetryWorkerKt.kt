@file:JvmName("NotificationRetryWorkerKt")

package au.com.melmeren.point.background

import androidx.work.ListenableWorker
import au.com.melmeren.point.api.NotificationApi
import au.com.melmeren.point.data.NotificationResult
import au.com.melmeren.point.data.PendingEventDao
import au.com.melmeren.point.data.postNotification
import au.com.melmeren.point.model.EventNotification
import au.com.melmeren.point.model.LifecycleNotification
import au.com.melmeren.point.model.TriggerEventNotification
import au.com.melmeren.point.net.engine.ResultListener
import org.threeten.bp.Instant

/**
 * Attempt to send all currently pending notifications.
 * Notifications older than the maximum age are removed without being sent.
 * Each remaining notification is sent with an incremented retry count; if that fails with a
 * retryable error it is stored with the incremented retry count and the work is retried,
 * otherwise it is removed.
 *
 * @param repository A DAO for reading and updating notifications.
 * @param networkClient A [ResultListener] to pass to [postNotification]
 */
@Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown", "LongMethod")
internal suspend fun doRetryWork(
    repository: PendingEventDao,
    apiClient: NotificationApi,
    networkClient: ResultListener
): ListenableWorker.Result {
    val currentTime = Instant.now().toEpochMilli()
    val notifications: List<EventNotification> =
        repository.getTriggerEventNotifications() + repository.getLifecycleNotifications()
    notifications.forEach { notification ->
        val time: List<Long> = notification.triggerEvents.map { it ->
            it.eventTime.toEpochMilli()
        }
        val mostRecent = time.maxOrNull()

        if (mostRecent == null) {
            // Throwing here ends the run, and the remaining notifications are not processed.
            throw IllegalStateException("Notification must contain at least one TriggerEvent")
        } else if (currentTime - mostRecent > 604800000L) { // 7 days
            repository.deleteEventNotification(notification)
            return@forEach
        }

        // The count is incremented before sending, so the posted payload carries the attempt
        // number.
        val updatedNotification = when (notification) {
            is TriggerEventNotification -> notification.copy(submissionTime = Instant.now(), retryCount = notification.retryCount + 1)
            is LifecycleNotification -> notification.copy(submissionTime = Instant.now(), retryCount = notification.retryCount + 1)
            else -> throw IllegalArgumentException("Invalid notification type")
        }

        val result = postNotification(updatedNotification, apiClient, networkClient)

        if (!isRetryable(result)) {
            repository.deleteEventNotification(notification)
            return@forEach
        } else {
            repository.updateEventNotification(updatedNotification)
            // The run stops at the first retryable failure. Later notifications wait for the next
            // run.
            return ListenableWorker.Result.retry()
        }
    }
    return ListenableWorker.Result.success()
}

/**
 * Codes starting with "4" are final, except those ending in "29". For example, "404" is not
 * retried, while "429" and "503" are.
 */
internal fun isRetryable(result: NotificationResult): Boolean =
    when (result) {
        is NotificationResult.Success -> false
        is NotificationResult.NetworkError -> true
        is NotificationResult.Error -> !(result.code.startsWith("4") && !result.code.endsWith("29"))
    }
