package au.com.melmeren.point.background

/**
 * Schedules another attempt at sending the notifications kept for retry.
 */
internal interface RetryManager {
    fun scheduleNotificationRetry()
}
