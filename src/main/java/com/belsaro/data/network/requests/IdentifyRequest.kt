package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body with a non-null anonymousId, an optional userId and optional PlatformInfo context.
 */
internal class IdentifyRequest(
    @SerializedName("userId")
    private val userId: String?,

    @SerializedName("anonymousId")
    private val anonymousId: String,

    @SerializedName("context")
    private val context: PlatformInfo?
)
