package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body for a named event, with a required anonymousId, an optional userId, an optional
 * properties map that allows null values, and optional PlatformInfo context.
 */
internal class TrackRequest(
    @SerializedName("userId")
    private val userId: String?,

    @SerializedName("anonymousId")
    private val anonymousId: String,

    @SerializedName("event")
    private val event: String,

    @SerializedName("properties")
    private var properties: Map<String, Any?>?,

    @SerializedName("context")
    private var context: PlatformInfo?
)
