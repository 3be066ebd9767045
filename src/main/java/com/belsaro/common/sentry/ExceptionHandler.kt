package com.belsaro.common.sentry

/** Error reporting as the SDK's classes use it; [SentryExceptionHandler] implements it. */
internal interface ExceptionHandler {
    fun captureException(message: String?, ex: Throwable?)
    fun captureMessage(message: String)
    fun addBreadcrumb(message: String)
}
