package com.belsaro.data.network.interceptors

import java.lang.reflect.Proxy
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test

/** The link client's one retry interceptor serves calls that run at the same time. */
class BackoffRetryInterceptorTest {
    private val interceptor = BackoffRetryInterceptor()

    private fun chain(url: String, answer: (Request) -> Response): Interceptor.Chain {
        val request = Request.Builder().url(url).build()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Interceptor.Chain::class.java)) { _, method, args ->
            when (method.name) {
                "request" -> request
                "proceed" -> answer(args[0] as Request)
                else -> throw UnsupportedOperationException(method.name)
            }
        } as Interceptor.Chain
    }

    private fun response(request: Request, code: Int) = Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
        .code(code).message("").body("{}".toResponseBody()).build()

    @Test
    fun aCallThatRunsDuringAnotherOnesRetriesLeavesItsRetryCountAlone() {
        var attempts = 0
        val failing = chain("http://127.0.0.1/link/v1/accounts") { request ->
            attempts++
            // While this call waits out its retries, another call through the same interceptor succeeds.
            if (attempts == 2) Thread { interceptor.intercept(chain("http://127.0.0.1/link/v1/plugins") { response(it, 200) }) }.apply { start(); join() }
            response(request, 503)
        }

        val last = interceptor.intercept(failing)

        // The first attempt, three retries and the last call whose answer goes to the caller.
        assertEquals(5, attempts)
        assertEquals(503, last.code)
    }
}
