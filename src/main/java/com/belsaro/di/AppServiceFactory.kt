package com.belsaro.di

import com.belsaro.data.network.services.AppService
import okhttp3.OkHttpClient
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object AppServiceFactory {
    /**
     * Retrofit rejects a base URL with a path that does not end in "/", so getBaseUrl() must keep
     * that trailing slash.
     */
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> AppService = { scope, _ ->
        val client: OkHttpClient = scope.get()
        Retrofit.Builder().baseUrl(getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create()).client(client).build()
            .create(AppService::class.java)
    }
}
