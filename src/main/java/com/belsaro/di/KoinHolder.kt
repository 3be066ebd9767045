package com.belsaro.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.Koin
import org.koin.core.logger.Level
import org.koin.dsl.koinApplication

/**
 * Singleton holder for the Koin dependency injection container.
 * 
 * This object is responsible for:
 * 1. Storing the application context required for Koin initialization
 * 2. Lazily creating and providing the Koin instance when needed
 * 
 * The Koin instance is created only when first accessed via getKoin() method.
 */
internal object KoinHolder {
    /**
     * The application context used to initialize Koin.
     * Must be set before accessing koin.
     */
    var clientApplicationContext: Context? = null

    /**
     * Lazy-initialized Koin instance.
     * Created on first access to koin.
     */
    private val koinLazy = lazy {
        // koinApplication builds a standalone container rather than the global one from startKoin,
        // so it does not clash with a Koin instance in the host app.
        koinApplication {
            androidContext(clientApplicationContext!!)
            // Level.NONE keeps Koin from writing to the host app's log.
            androidLogger(Level.NONE)
        }.koin
    }

    /**
     * The Koin instance, created if necessary.
     * @return The Koin container instance
     */
    val instance: KoinHolder get() = this

    val koin: Koin get() {
        // The first call fixes the context, and later changes to clientApplicationContext are
        // ignored; calling before it is set throws NullPointerException.
        return koinLazy.value
    }
}
