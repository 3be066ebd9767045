package com.belsaro.ui.features.connection.authentication.login

import org.koin.android.ext.android.getKoin
import android.content.ComponentCallbacks

import com.belsaro.data.network.Api

import org.koin.core.qualifier.Qualifier

internal class NetworkServiceProvider(
    private val callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: Function0<*>?
) : Function0<Api> {
    /**
     * Nothing is cached here; every invoke performs a new lookup through callbacks.
     */
    override operator fun invoke(): Api {
        // Looks the instance up in the Koin container of the given component.
        return callbacks.getKoin().get<Api>()
    }
}
