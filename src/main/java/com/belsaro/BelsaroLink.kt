package com.belsaro

import android.content.Context
import android.content.Intent
import com.belsaro.di.KoinHolder
import com.belsaro.ui.navigation.NavigationHelper

/**
 * Class used to interact with the Link SDK
 */
public class BelsaroLink private constructor() {

    public companion object {

        /**
         * The current version of Link SDK
         */
        const val version = "5.15.1"

        /**
         * Close the Link Activity.
         */
        public fun close() {
            NavigationHelper.close(null)
        }

        /**
         * Start Link Activity.
         * @param context Either any type of Application/Activity context
         * @param config Link configuration
         */
        public fun start(context: Context, config: LinkConfig) {
            // Calls made while isRunning is true return early, so a later config is dropped rather
            // than replacing the running one.
            if (isRunning) return

            isRunning = true
            val clientConfigWrapper = ClientConfigWrapper(config)

            // Register the configuration in Koin before loading the SDK modules
            KoinHolder.apply {
                synchronized(this) {
                    // Only the first caller's application context is kept, so an Activity passed
                    // in is never retained here.
                    if (applicationContext == null) {
                        applicationContext = context.applicationContext
                    }

                    koin.declare(clientConfigWrapper)
                    koin.loadModules(modules)
                }
            }

            val intent = Intent(context, BelsaroMainActivity::class.java)
            context.startActivity(intent)
        }

        internal var isRunning = false
    }
}
