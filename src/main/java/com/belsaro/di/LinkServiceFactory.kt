/*
 * Creates a Retrofit LinkService with Gson conversion on the scope's OkHttpClient, so it shares
 * that client's timeouts and interceptors.
 */
package com.belsaro.di

import com.belsaro.data.network.services.LinkService
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object LinkServiceFactory {
    /**
     * String.replace removes every "/v1" occurrence, so a base path ending in "/api/v1/" becomes
     * "/api/", which keeps the trailing slash Retrofit needs.
     */
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> LinkService = { scope, _ ->
        val client: OkHttpClient = scope.get()
        // LinkService uses the base URL without the "/v1" segment
        Retrofit.Builder().baseUrl(getBaseUrl().replace("/v1", ""))
            .addConverterFactory(GsonConverterFactory.create()).client(client).build()
            .create(
                LinkService::class.java
            )
    }
}
