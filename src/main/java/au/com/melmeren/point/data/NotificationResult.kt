/*
 * Possible outcomes of posting a notification: success, no usable response, or an HTTP error with
 * its status code.
 */
package au.com.melmeren.point.data

/**
 * Result of uploading a Notification
 */
internal sealed class NotificationResult {
    object Success : NotificationResult()
    object NetworkError : NotificationResult()
    data class Error(val code: String) : NotificationResult()
}
