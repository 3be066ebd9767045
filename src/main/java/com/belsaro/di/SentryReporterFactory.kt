/*
 * Assembles a SentryExceptionHandler from three scope-resolved objects: the DeviceInfo2 that
 * SentryHelperFactory builds, the RequestHeaders, and the UniqueIdStore. The UniqueIdStore is
 * passed under the parameter name sharedPrefsUtil.
 */
package com.belsaro.di

import com.belsaro.common.sentry.DeviceInfo2
import com.belsaro.common.sentry.SentryExceptionHandler
import com.belsaro.data.internal.UniqueIdStore
import com.belsaro.data.network.RequestHeaders
import org.koin.core.scope.Scope

internal object SentryReporterFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> SentryExceptionHandler = { scope, _ ->
        val deviceInfo: DeviceInfo2 = scope.get()
        val defaultHeaders: RequestHeaders = scope.get()
        val uniqueIdStore: UniqueIdStore = scope.get()
        SentryExceptionHandler(
            deviceInfo = deviceInfo,
            defaultHeaders = defaultHeaders,
            sharedPrefsUtil = uniqueIdStore
        )
    }
}
