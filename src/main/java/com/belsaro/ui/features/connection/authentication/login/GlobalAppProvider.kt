package com.belsaro.ui.features.connection.authentication.login

import org.koin.android.ext.android.getKoin
import android.content.ComponentCallbacks

import com.belsaro.ui.LoginAnalytics

import org.koin.core.qualifier.Qualifier

internal class GlobalAppProvider(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: Function0<*>?
) : Function0<LoginAnalytics> {
    /**
     * No result is kept by this provider; each invoke repeats the lookup through callbacks.
     */
    override operator fun invoke(): LoginAnalytics {
        // Looks the instance up in the Koin container of the given component.
        return callbacks.getKoin().get<LoginAnalytics>()
    }
}
