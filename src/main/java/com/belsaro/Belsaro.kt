/*
 * Holds the SDK-wide state a host app sets up before launching the flow: the config given to init,
 * plus an analytics tracker, a UI event dispatcher and the current activity, which the main
 * activity fills in. startSDK records the application context in KoinHolder under its lock, loads
 * appModule and uiModule, then starts BelsaroMainActivity; close finishes whichever activity is
 * registered. The companion lazily creates one shared instance, and stopSDK drops it, so init must
 * be called on the current instance before each startSDK. Host code receives events through
 * BelsaroResultListener, where only onTokenExpired must be implemented and every other callback
 * defaults to doing nothing.
 */
package com.belsaro

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belsaro.analytics.AnalyticsTracker
import com.belsaro.di.KoinHolder
import com.belsaro.di.appModule
import com.belsaro.di.uiModule
import com.belsaro.ui.utils.UiEventsDispatcher

class Belsaro private constructor() {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException, as for any
     * lateinit property.
     */
    lateinit var config: BelsaroConfig

    internal var segment: AnalyticsTracker? = null
    internal var publicBi: UiEventsDispatcher? = null
    internal var presentedActivity: Activity? = null

    /**
     * Lets callers test for a config without that exception; null until init runs on this
     * instance.
     */
    val nullableConfig: BelsaroConfig? get() = if (::config.isInitialized) config else null

    /**
     * A fun interface, so a lambda can supply onTokenExpired alone.
     */
    fun interface BelsaroResultListener {
        fun onTokenExpired(handler: (publicToken: String) -> Unit)

        fun onUserCreated(userToken: String, userId: String) {}

        fun onAccountCreated(accountId: String, userId: String, linkItemId: String) {}
        fun onAccountConnected(accountId: String, userId: String, linkItemId: String) {}
        fun onAccountError(accountId: String, userId: String, linkItemId: String) {}
        fun onAccountRemoved(accountId: String, userId: String, linkItemId: String) {}

        fun onAccountUpdated(accountId: String, userId: String, linkItemId: String) {}

        fun onFormSubmitted(accountId: String, userId: String) {}
        fun onDocumentsSubmitted(accountId: String, userId: String) {}
        fun onPayDistributionSuccess(accountId: String, userId: String, linkItemId: String) {}

        fun onPayDistributionError(accountId: String, userId: String, linkItemId: String) {}

        fun onExitIntroClicked() {}

        fun onUIEvent(name: String, properties: Map<String, Any>) {}

        fun onError(error: BelsaroErrorType) {}

        fun onClose() {}
    }

    fun init(config: BelsaroConfig) {
        this.config = config
    }

    /**
     * Two or more link items give true, one or none gives false; it reads config, so init must
     * have run.
     */
    internal val isMultipleCustomPartners: Boolean get() = config.linkItems.size > 1

    fun startSDK(context: Context) {
        synchronized(KoinHolder) {
            // Only the first context is kept, and later calls never replace it; the application
            // context is stored rather than the caller's context.
            if (KoinHolder.clientApplicationContext == null) {
                KoinHolder.clientApplicationContext = context.applicationContext
            }
            // Runs inside the same lock as the context write, so another caller cannot interleave
            // between setting the context and loading modules.
            KoinHolder.koin.loadModules(listOf(appModule, uiModule))
        }
        context.startActivity(Intent(context, BelsaroMainActivity::class.java))
    }

    fun close() {
        // Does nothing when no activity is registered; BelsaroMainActivity.finish then does the
        // close reporting.
        presentedActivity?.finish()
    }

    companion object {
        private var belsaro: Belsaro? = null

        /**
         * Returns the cached instance or creates and caches a new one; after stopSDK the next read
         * creates a fresh instance.
         */
        val instance: Belsaro
            get() {
                var ret = belsaro
                if (ret != null) {
                    return ret
                }
                belsaro = Belsaro().also {
                    ret = it
                }
                return ret!!
            }

        /**
         * Only appModule is unloaded. Clearing the singleton means the next instance access builds
         * a fresh Belsaro without config, so init must run again before startSDK.
         */
        internal fun stopSDK(){
            KoinHolder.koin.unloadModules(listOf(appModule))
            belsaro = null
        }

        const val version: String = "4.7.2"

    }
}
