package com.belsaro.common.sentry

import android.os.Build
import android.util.Log
import com.belsaro.data.internal.UniqueIdStore
import com.belsaro.data.network.RequestHeaders
import io.sentry.d2
import io.sentry.p
import io.sentry.protocol.z
import io.sentry.y1

/**
 * Reports errors and messages to Sentry, tagging each with device data and a per-install user id.
 */
internal class SentryExceptionHandler(
    private val deviceInfo: DeviceInfo2,
    private val defaultHeaders: RequestHeaders,
    private val sharedPrefsUtil: UniqueIdStore
) :
    ExceptionHandler {

    private lateinit var sentryHub: p

    /**
     * Every option call comes before p(options) is constructed from them.
     */
    init {
        Log.d("BelsaroExceptionHandler", "Initializing Belsaro Sentry")
        val options = d2()
        configureOptions(options)
        addDeviceTags(options)
        options.V("https://SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0")
        options.Y("com.belsaro@4.7.2+7")
        options.X("production")
        sentryHub = p(options)
        // The id comes from UniqueIdStore, so it stays the same across launches until app data is
        // cleared.
        sentryHub.p(createUser())
    }

    private fun createUser(): z {
        val user = z()
        user.h(sharedPrefsUtil.getOrCreateUniqueId())
        return user
    }

    private fun addDeviceTags(options: d2) {
        // Only API 23 to 29 map to a marketing name; any other level falls back to "API n", e.g.
        // 30 gives "API 30".
        val deviceBuild =
            if (Build.VERSION.SDK_INT == 23) {
                "Android 6.0"
            } else if (Build.VERSION.SDK_INT == 24) {
                "Android 7.0"
            } else if (Build.VERSION.SDK_INT == 25) {
                "Android 7.1"
            } else if (Build.VERSION.SDK_INT == 26) {
                "Android 8.0"
            } else if (Build.VERSION.SDK_INT == 27) {
                "Android 8.1"
            } else if (Build.VERSION.SDK_INT == 28) {
                "Android 9"
            } else if (Build.VERSION.SDK_INT == 29) {
                "Android 10"
            } else {
                "API ${Build.VERSION.SDK_INT}"
            }
        options.b0("os", deviceBuild)
        options.b0("brand", Build.MANUFACTURER)
        options.b0("buildType", "production")
        options.b0("sdkVersion", Build.VERSION.SDK_INT.toString())
        options.b0("packageName", deviceInfo.context.packageName)
        // first() takes the preferred ABI and throws NoSuchElementException if the array is empty.
        options.b0("architecture", Build.SUPPORTED_ABIS.first())
        // requestId is made once per RequestHeaders instance, so events share it only while that
        // instance is reused.
        options.b0("sdkSessionId", defaultHeaders.requestId)
    }

    private fun configureOptions(options: d2) {
        options.W(false)
    }

    /**
     * message and ex may both be null; they are passed on unchanged.
     */
    override fun captureException(message: String?, ex: Throwable?) {
        val event = y1(ex)
        val messageData = io.sentry.protocol.j()
        messageData.d(message)
        event.w0(messageData)
        val sentryId = sentryHub.i(event)
        Log.d("BelsaroExceptionHandler", "Sentry id of the exception: $sentryId")
    }

    override fun captureMessage(message: String) {
        val sentryId = sentryHub.k(message)
        Log.d("BelsaroExceptionHandler", "Sentry id of the message: $sentryId")
    }
}
