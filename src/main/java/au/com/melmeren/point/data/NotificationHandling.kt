/*
 * Posts event notifications to the server and, for new ones, keeps a stored copy until the outcome
 * is known. postNotification picks the API call by notification subtype, logs the HTTP status and
 * maps it to a NotificationResult. processNewNotification can save the notification through the
 * DAO before posting it. After the post it either schedules a retry, when isRetryable accepts the
 * result, or deletes the saved copy. Both are suspend functions and let coroutine cancellation
 * pass through.
 */
package au.com.melmeren.point.data

import au.com.melmeren.point.Action
import au.com.melmeren.point.api.NotificationApi
import au.com.melmeren.point.background.RetryManager
import au.com.melmeren.point.background.isRetryable
import au.com.melmeren.point.model.EventNotification
import au.com.melmeren.point.model.LifecycleNotification
import au.com.melmeren.point.model.TempoEventNotification
import au.com.melmeren.point.model.TriggerEventNotification
import au.com.melmeren.point.net.engine.ResultListener
import au.com.melmeren.point.net.engine.log
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends a notification to server
 */
internal suspend fun postNotification(notification: EventNotification,
                                      api: NotificationApi,
                                      logger: ResultListener): NotificationResult =
        try {
            logger.log("Sending notification: $notification")
            val response = when (notification) {
                is LifecycleNotification -> api.postLifecycleEvent(notification)
                is TriggerEventNotification -> api.postTriggerEvent(notification)
                is TempoEventNotification -> api.postTempoEvent(notification)
                else -> throw IllegalArgumentException("Notification type is Invalid for POST ${notification.notificationType}")
            }
            val code = response.code().toString()
            logger.log("Notification Response: $code SubmissionTime: ${notification.submissionTime}")
            // Any non-successful status becomes Error carrying the status code as text, so a 404
            // response yields Error("404").
            if (response.isSuccessful) NotificationResult.Success else NotificationResult.Error(code)
        } catch (e: CancellationException) {
            // Rethrown because the general Exception handler below would otherwise turn coroutine
            // cancellation into NetworkError and stop it from propagating.
            throw e
        } catch (e: Exception) {
            // Every other exception thrown above, including the one for an unsupported notification
            // type, is returned as NetworkError and not rethrown.
            logger.log("Notification network error: $e")
            NotificationResult.NetworkError
        }


internal suspend fun processNewNotification(notification: EventNotification,
                                             dao: PendingEventDao,
                                             api: NotificationApi,
                                             retryManager: RetryManager,
                                             resultListener: ResultListener,
                                             callback: Action? = null,
                                             shouldSave: Boolean = true) {
    // With shouldSave false the notification is posted once and the result is discarded, so
    // nothing is stored or retried.
    if (shouldSave) {
        // Saved before posting so the stored copy is still there for the scheduled retry to pick
        // up.
        dao.saveEventNotification(notification)
        val result = postNotification(notification, api, resultListener)
        if (isRetryable(result)) {
            retryManager.scheduleNotificationRetry()
        } else {
            // Reached for Success and for every result isRetryable rejects, so the stored copy is
            // removed.
            dao.deleteEventNotification(notification)
        }
    } else {
        postNotification(notification, api, resultListener)
    }
    // Runs only after the post and the storage steps have returned, in both branches; an exception
    // from the DAO skips it.
    callback?.invoke()
}
