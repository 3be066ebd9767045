package com.belsaro.common.extensions

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Adds a logging interceptor that has logging on or off
 * @param enabled A boolean value indicating whether logging should be enabled or disabled.
 *                If true, sets the logging level to BODY, which means logging the request and response line and their respective headers and bodies (if present).
 *                If false, sets the logging level to NONE, which means no logging.
 */
internal fun OkHttpClient.Builder.addLogging(enabled: Boolean) {
    if (enabled) {
        val logger = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        // Both branches pass an interceptor to addInterceptor, and only the level differs. NONE logs nothing.
        this.addInterceptor(logger)
    } else {
        val logger = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        this.addInterceptor(logger)
    }
}
