/*
 * Resends GET and DELETE calls that got a 5xx or 429 status up to three times, waiting 250, 500
 * then 1000 ms, and returns the last response whatever its code. An IOException from any attempt
 * is not caught, so it ends the retries.
 */
package com.belsaro.data.network.interceptors

import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class ErrorRetryInterceptor : Interceptor {

    companion object {
        private val serverErrorRange = (500..599)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var response = chain.proceed(request)
        var retryCount = 0

        while ((response.code in serverErrorRange || response.code == 429) &&
            (request.method == "GET" || request.method == "DELETE") &&
            retryCount < 3
        ) {
            retryCount++

            var sleepTime = 250.0 * 2.0.pow(retryCount - 1.0)

            // runBlocking holds the calling thread through the delay, and the earlier response is
            // closed before the next proceed replaces it.
            runBlocking(Dispatchers.IO) {
                delay(sleepTime.toLong())
                response.close()
                response = chain.proceed(request)
            }
        }
        return response
    }
}
