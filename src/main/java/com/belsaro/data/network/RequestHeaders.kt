/*
 * Builds, once per instance, the values sent as request headers. These are a random request id,
 * plus platform and feature-flag maps encoded as JSON and then URL-safe Base64 without line
 * wrapping.
 */
package com.belsaro.data.network

import android.util.Base64
import com.belsaro.Belsaro
import com.google.gson.Gson
import org.json.JSONObject
import java.util.UUID

internal class RequestHeaders {
    /**
     * A new random UUID per instance that stays fixed for this object's lifetime.
     */
    val requestId: String = UUID.randomUUID().toString()
    val platformHeader: String = encodeHeader(mapOf("platform" to "android", "version" to "4.7.2"))
    val featureFlagsHeader = encodeHeader(
        mapOf(
            "pay_distribution" to true,
            "mfa_confirmation_url_sent_by_email" to true,
            "pds_mfa" to true,
            "no_percent_primary" to true,
            "cards_pd" to true,
            "pd_interface" to mapOf(
                "suggested_pd" to "version_2",
                "submit_pd" to "version_2"
            )
        )
    )
    /**
     * Read at construction, so Belsaro must already hold a config.
     */
    val linkKey: String = Belsaro.instance.config.linkKey
    /**
     * Gson serializes the map, JSONObject re-renders it, and URL_SAFE uses - and _ in place of +
     * and /. NO_WRAP keeps the value on one header line.
     */
    private fun encodeHeader(map: Map<String, Any>) = Base64.encode(JSONObject(Gson().toJson(map)).toString().toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE).decodeToString().trim()
}
