/*
 * Retries calls other than POST, PATCH and PUT when an attempt throws an IOException or returns a
 * status that is neither a success nor a 404 on DELETE, sleeping the thread between tries. POST,
 * PATCH and PUT pass through once. attemptRequest closes any rejected response and reports failure
 * as null, and intercept keeps looping while it gets null.
 */
package com.belsaro.data.network.interceptors

import java.io.IOException
import kotlin.math.pow
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BackoffRetryInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        if (request.method == "POST" || request.method == "PATCH" || request.method == "PUT") {
            return chain.proceed(request)
        }

        // Local to each call: the client's one instance serves calls that run at the same time.
        var retryCount = 0
        var lastResponse = attemptRequest(chain, request)

        while (lastResponse == null && retryCount < 3) {
            // Up to three retries, waiting 250, 500 then 1000 ms.
            retryCount++
            val sleepTime = 250.0 * 2.0.pow(retryCount - 1.0)
            try {
                Thread.sleep(sleepTime.toLong())
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

            lastResponse = attemptRequest(chain, request)
        }

        // After three failed retries, one last call lets its response or IOException reach the
        // caller.
        return lastResponse ?: chain.proceed(request)
    }

    private fun attemptRequest(chain: Interceptor.Chain, request: Request): Response? {
        var response: Response? = null

        try {
            response = chain.proceed(request)

            if (response != null) {
                if (response.isSuccessful) {
                    return response
                }

                if (response.code == 404 && request.method == "DELETE") {
                    return response
                }

                response.close()
            }
        } catch (e: IOException) {
            return null
        }

        return null
    }
}
