/*
 * Builds the OkHttpClient used by the Retrofit service factories. It adds two retry interceptors
 * and 3-second timeouts, and it allows HTTP/1.1 only. Logging is set by a package-name sandbox
 * check, and a final interceptor receives the scope's RequestHeaders.
 */
package com.belsaro.di

import android.content.Context
import com.belsaro.common.extensions.addLogging
import com.belsaro.data.network.RequestHeaders
import com.belsaro.data.network.interceptors.BackoffRetryInterceptor
import com.belsaro.data.network.interceptors.ErrorRetryInterceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

internal object OkHttpClientFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> OkHttpClient = { scope, _ ->
        val requestHeaders = scope.get<RequestHeaders>()
        val context: Context = scope.androidContext()
        OkHttpClient.Builder().apply {
            // This is a substring check, so any package name containing com.belsaro.demo, such as
            // com.belsaro.demo.debug, counts as sandbox.
            val isSandBoxMode = context.applicationContext.packageName.contains("com.belsaro.demo")
            // OkHttp runs application interceptors in the order added, so the session-header
            // interceptor added last sits inside both retry interceptors and runs on each
            // proceed() they make.
            addInterceptor(BackoffRetryInterceptor()).addInterceptor(ErrorRetryInterceptor())
            connectTimeout(3, TimeUnit.SECONDS)
            readTimeout(3, TimeUnit.SECONDS)
            writeTimeout(3, TimeUnit.SECONDS)
            // Listing only HTTP_1_1 keeps OkHttp from negotiating HTTP/2.
            protocols(listOf(Protocol.HTTP_1_1))
            // Logging setup depends on whether this is the demo app
            addLogging(isSandBoxMode)
            addInterceptor(SessionHeaderInterceptor(requestHeaders))
        }.build()
    }
}
