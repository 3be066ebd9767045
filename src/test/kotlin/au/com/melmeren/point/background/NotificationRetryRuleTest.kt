package au.com.melmeren.point.background

import au.com.melmeren.point.data.NotificationResult
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Which send results keep a notification for another attempt: 4xx answers are final except 429;
 * server errors and network failures are retried.
 */
class NotificationRetryRuleTest {
    @Test
    fun onlyTooManyRequestsAmong4xxIsRetried() {
        val retried = listOf("400", "403", "404", "429", "500", "503").associateWith { isRetryable(NotificationResult.Error(it)) }
        assertEquals(mapOf("400" to false, "403" to false, "404" to false, "429" to true, "500" to true, "503" to true), retried)
        assertEquals(true, isRetryable(NotificationResult.NetworkError))
        assertEquals(false, isRetryable(NotificationResult.Success))
    }
}
