package com.belsaro.common.sentry

/**
 * Reports errors of the SDK; [SentryExceptionHandler] sends them to its private error-reporting hub.
 */
internal interface ExceptionHandler {
    fun captureException(message: String? = null, ex: Throwable?)
    fun captureMessage(message: String)
    fun addBreadcrumb(message: String)
}
