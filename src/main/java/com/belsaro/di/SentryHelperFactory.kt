/*
 * Wraps the Android context that Koin holds in a DeviceInfo2, which SentryReporterFactory then
 * resolves from the scope by type.
 */
package com.belsaro.di

import android.content.Context
import com.belsaro.common.sentry.DeviceInfo2
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object SentryHelperFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> DeviceInfo2 = { scope, _ ->
        val context: Context = scope.androidContext()
        DeviceInfo2(context = context)
    }
}
