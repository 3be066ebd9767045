package com.belsaro.di

import android.content.Context
import com.belsaro.data.internal.UniqueIdStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object SharedPrefsFactory {
    /**
     * Passes null for sharedPanelHost and the constant name "BELSARO_ID", so every store built here
     * uses that same name.
     */
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> UniqueIdStore = { scope, _ ->
        val context: Context = scope.androidContext()
        UniqueIdStore(
            context = context,
            prefsName = null,
            uniqueIdKey = "BELSARO_ID",
        )
    }
}
