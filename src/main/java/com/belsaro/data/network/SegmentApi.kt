/*
 * Builds a Retrofit client for the Segment HTTP API at construction and exposes its
 * SegmentService. Every request goes through an interceptor that adds Basic authorization from the
 * encoded key plus JSON content and accept headers. Connect, read and write timeouts are each
 * three seconds. The companion's handleResponse is shared by the response callback classes: it
 * checks the response, hands a non-null body to the callback, and logs any exception instead of
 * rethrowing it.
 */
package com.belsaro.data.network

import android.util.Log
import com.belsaro.analytics.EncodedKey
import com.belsaro.common.extensions.addLogging
import com.belsaro.data.network.exceptions.ResponseErrorChecker
import com.belsaro.data.network.services.SegmentService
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
        fun handleResponse(owner: SegmentApi, response: Response<Any>, function: (Any) -> Unit) {
            try {
                ResponseErrorChecker.checkResponse(response, false, false)
                val successful = response.body()
                // A null body is dropped silently, and the callback is not invoked.
                if (successful != null) {
                    function(successful)
                }
            } catch (e: Exception) {
                Log.e("SegmentApi", "throw exception: $e")
            }
        }
    }

    internal val segmentService: SegmentService

    init {
        val okHttpClient = OkHttpClient.Builder().apply {
            connectTimeout(3L, TimeUnit.SECONDS)
            readTimeout(3, TimeUnit.SECONDS)
            writeTimeout(3, TimeUnit.SECONDS)
            addLogging(false)
            // Runs for every call made through segmentService, so no service method has to set
            // these headers itself.
            addInterceptor(Interceptor { chain ->

                val request = chain.request().newBuilder()
                    .addHeader("Authorization", "Basic ${authToken.encodedValue}")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build()

                chain.proceed(request)
            })
        }.build()

        val segmentRetrofit = Retrofit.Builder()
            .baseUrl("https://api.segment.io/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()

        segmentService = segmentRetrofit.create(SegmentService::class.java)

    }
}
