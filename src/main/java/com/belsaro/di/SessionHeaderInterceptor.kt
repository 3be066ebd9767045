package com.belsaro.di

import com.belsaro.data.network.RequestHeaders
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds session headers to every outgoing API request.
 */
internal class SessionHeaderInterceptor(private val session: RequestHeaders) : Interceptor {

    /**
     * Intercepts outgoing requests and adds session-specific headers
     * @param chain The interceptor chain
     * @return Response with added headers
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so a header of the same name already on the request is sent twice
        // rather than replaced.
        val request = chain.request().newBuilder()
            .addHeader("Belsaro-Sdk-Session-Id", session.requestId)
            .addHeader("Belsaro-Features", session.featureFlagsHeader)
            .addHeader("Belsaro-Sdk", session.platformHeader)
            .addHeader("Belsaro-Sdk-Link-Key", session.linkKey)
            .build()

        return chain.proceed(request)
    }
}
