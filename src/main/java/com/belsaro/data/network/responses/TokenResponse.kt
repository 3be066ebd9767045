/*
 * Wraps a token response whose result carries a token and user, and formats that token with a
 * Bearer prefix.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

class TokenResponse(
    @SerializedName("result")
    val result: TokenResult
) {
    data class TokenResult(
        @SerializedName("token")
        val token: String?,
        @SerializedName("user")
        val user: String?
    ) {
        fun getBearerToken(): String? {
            // A null token stays null; otherwise "abc" becomes "Bearer abc".
            return token?.let { "Bearer $it" }
        }
    }
}
