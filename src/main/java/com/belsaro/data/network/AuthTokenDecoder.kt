/*
 * Decodes the second dot-separated segment of a user token as URL-safe Base64 JSON, rejects the
 * token once its "exp" time in seconds has passed, and returns a TokenResponse that pairs the
 * "user_id" with the token itself, unchanged.
 */
package com.belsaro.data.network

import android.util.Base64
import com.belsaro.data.network.responses.TokenResponse
import com.belsaro.ui.global.models.ExpiredUserTokenException
import com.belsaro.ui.global.models.InvalidUserTokenException
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.UnsupportedEncodingException

object AuthTokenDecoder {
    fun parseAuthResponse(token: String): TokenResponse {
        return runCatching {
            val gson = GsonBuilder().create()
            val decoded = try {
                String(
                        Base64.decode(token.split("\\.".toRegex()).dropLastWhile { part -> part.isEmpty() }[1], Base64.URL_SAFE),
                        Charsets.UTF_8
                )
            } catch (e: UnsupportedEncodingException) {
                ""
            }
            val jsonData = gson.fromJson(decoded, JsonObject::class.java)
            val exp = jsonData.get("exp")?.asLong ?: throw InvalidUserTokenException
            // The check uses whole seconds, so a token whose exp equals the current second already
            // counts as expired.
            if (System.currentTimeMillis() / 1000 >= exp) {
                throw ExpiredUserTokenException
            }
            TokenResponse(
                TokenResponse.TokenResult(
                    user = jsonData.get("user_id").asString,
                    token = token
                )
            )
        }.getOrElse {
            // Only expiry keeps its own exception; a missing segment, bad Base64 or JSON, or a
            // missing "user_id" or "exp" all become InvalidUserTokenException.
            when (it) {
                is ExpiredUserTokenException -> throw it
                else -> throw InvalidUserTokenException
            }
        }
    }
}
