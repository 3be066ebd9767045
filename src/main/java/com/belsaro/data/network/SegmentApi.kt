package com.belsaro.data.network

import android.util.Log
import com.belsaro.analytics.EncodedKey
import com.belsaro.common.extensions.addLogging
import com.belsaro.data.network.exceptions.ApiException
import com.belsaro.data.network.services.SegmentService
import com.belsaro.di.appModule
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal class SegmentApi constructor(
    private val authToken: EncodedKey
) {
    companion object {
        /**
         * Any exception from the check or the callback is caught and only logged; the callback is
         * skipped when the body is null.
         */
        fun handleResponse(owner: SegmentApi, response: Response<Any>, function: (Any) -> Unit) {
            try {
                ApiException.checkResponse(response, false, false)
                val successful = response.a()
                if (successful != null) {
                    function(successful)
                }
            } catch (e: Exception) {
                Log.e("SegmentApi", "throw exception: $e")
            }
        }
    }

    private val segmentService: SegmentService

    init {
        val okHttpClient = OkHttpClient.Builder().apply {
            appModule
            S(3L, TimeUnit.SECONDS)
            V(3, TimeUnit.SECONDS)
            f(3, TimeUnit.SECONDS)
            addLogging(false)
            // Every request through this client gets Basic auth from authToken plus JSON
            // Content-Type and Accept headers.
            a(Interceptor { chain ->

                val request = chain.e().i()
                    .a("Authorization", "Basic ${authToken.encodedValue}")
                    .a("Content-Type", "application/json")
                    .a("Accept", "application/json")
                    .b()

                chain.proceed(request)
            })
        }.c()

        // Retrofit rejects a base URL that does not end in '/'.
        val segmentRetrofit = Retrofit.Builder()
            .baseUrl("https://api.segment.io/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .f(okHttpClient)
            .d()

        segmentService = segmentRetrofit.create(SegmentService::class.java)

    }
}
