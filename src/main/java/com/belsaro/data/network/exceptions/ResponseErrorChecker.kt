/*
 * Turns a Retrofit response into either a normal return or a thrown exception. A null response
 * means the connection failed. The error body is read once and parsed as BasicErrorResponse, and
 * that parse decides the partner-unavailable and invalid-token cases before the status code is
 * checked.
 */
package com.belsaro.data.network.exceptions

import com.belsaro.data.network.AuthTokenDecoder
import com.belsaro.data.network.responses.BasicErrorResponse
import com.belsaro.ui.global.models.CardIssuerUnavailableException
import com.belsaro.ui.global.models.InvalidUserTokenException
import com.google.gson.Gson
import retrofit2.Response
import java.net.HttpURLConnection

object ResponseErrorChecker {
    fun <T> checkResponse(response: Response<T>?, allowHTTP404: Boolean, isPartnerSystem: Boolean) {
        val response = response ?: throw ConnectionFailedException.INSTANCE
        val code = response.code()
        val errBody = response.errorBody()?.string()
        // A parsing failure gives null, so a non-JSON body simply skips the detail checks below.
        val basicError = try {
            Gson().fromJson<BasicErrorResponse>(
                errBody ?: "{}",
                BasicErrorResponse::class.java
            )
        } catch (e: Throwable) {
            null
        }
        if (isPartnerSystem && code == 404 && basicError?.detail == "Reason: Partner system is currently unavailable.") {
            throw CardIssuerUnavailableException
        }
        // This runs before the status range is checked, so it applies whatever status came back.
        if (basicError?.code == "token_not_valid") {
            val authHeader = response.raw().request.header("Authorization")
            val accessToken = authHeader?.split(" ")?.last() ?: throw InvalidUserTokenException
            AuthTokenDecoder.parseAuthResponse(accessToken)
            throw InvalidUserTokenException
        }
        when {
            code in 200..299 -> return
            code == HttpURLConnection.HTTP_NOT_FOUND -> {
                // With allowHTTP404 set, a 404 counts as success.
                if (allowHTTP404) return
                throw HttpResponseException(code, errBody)
            }
            else -> throw HttpResponseException(code, errBody)
        }
    }
}
