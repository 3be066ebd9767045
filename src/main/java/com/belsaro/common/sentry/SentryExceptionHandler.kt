/*
 * Sets up a private Sentry Scopes instance when constructed and sends the app's exceptions,
 * messages and breadcrumbs through it. The init block fills one SentryOptions object with device
 * tags, the package name from deviceInfo's context and the session id from defaultHeaders. It then
 * sets the DSN, release and environment, builds the scopes and binds a SentryClient made from the
 * same options. The user id comes from UniqueIdStore, which keeps it in SharedPreferences, so
 * reports from one install share an id across launches. Automatic capture of uncaught exceptions
 * is switched off, so only explicit calls send events, and each call logs the returned Sentry id.
 */
package com.belsaro.common.sentry

import android.os.Build
import android.util.Log
import com.belsaro.data.internal.UniqueIdStore
import com.belsaro.data.network.RequestHeaders
import io.sentry.Breadcrumb
import io.sentry.Scope
import io.sentry.Scopes
import io.sentry.SentryClient
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.protocol.Message
import io.sentry.protocol.User

internal class SentryExceptionHandler(
    private val deviceInfo: DeviceInfo2,
    private val defaultHeaders: RequestHeaders,
    private val sharedPrefsUtil: UniqueIdStore
) :
    ExceptionHandler {

    /**
     * Assigned in init, so every capture method can use it without checking whether it is
     * initialized.
     */
    private lateinit var sentryHub: Scopes

    /**
     * Every option call comes before the scopes are is constructed from them.
     */
    init {
        Log.d("BelsaroExceptionHandler", "Initializing Belsaro Sentry")
        val options = SentryOptions()
        configureOptions(options)
        addDeviceTags(options)
        options.setDsn("https://SENTRY_PUBLIC_KEY@o0.ingest.sentry.io/0")
        options.setRelease("com.belsaro@4.7.2+7")
        options.setEnvironment("production")
        // All three Scope objects and the client bound below are built from the one options object
        // configured above.
        sentryHub = Scopes(Scope(options), Scope(options), Scope(options), "belsaro")
        sentryHub.bindClient(SentryClient(options))
        sentryHub.setUser(createUser())
    }

    private fun createUser(): User {
        val user = User()
        user.setId(sharedPrefsUtil.getOrCreateUniqueId())
        return user
    }

    /**
     * Maps API levels 23–29 to release names and falls back to the raw level. For example, SDK_INT
     * 28 gives "Android 9" and 33 gives "API 33".
     */
    private fun addDeviceTags(options: SentryOptions) {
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
        options.setTag("os", deviceBuild)
        options.setTag("brand", Build.MANUFACTURER)
        options.setTag("buildType", "production")
        options.setTag("sdkVersion", Build.VERSION.SDK_INT.toString())
        options.setTag("packageName", deviceInfo.context.packageName)
        // Build.SUPPORTED_ABIS is ordered by preference, so this tags the device's primary ABI.
        options.setTag("architecture", Build.SUPPORTED_ABIS.first())
        // requestId is a random UUID fixed for the RequestHeaders instance, so this tag links
        // events to that instance's requests.
        options.setTag("sdkSessionId", defaultHeaders.requestId)
    }

    private fun configureOptions(options: SentryOptions) {
        // With this off, Sentry installs no global handler, and crashes reach Sentry only if code
        // calls captureException.
        options.setEnableUncaughtExceptionHandler(false)
    }

    override fun captureException(message: String?, ex: Throwable?) {
        // The caller's text is attached as the event message, next to the throwable.
        val event = SentryEvent(ex)
        val messageData = Message()
        messageData.setMessage(message)
        event.setMessage(messageData)
        val sentryId = sentryHub.captureEvent(event)
        Log.d("BelsaroExceptionHandler", "Sentry id of the exception: $sentryId")
    }

    override fun captureMessage(message: String) {
        val sentryId = sentryHub.captureMessage(message)
        Log.d("BelsaroExceptionHandler", "Sentry id of the message: $sentryId")
    }

    override fun addBreadcrumb(message: String) {
        sentryHub.addBreadcrumb(Breadcrumb(message))
    }
}
