package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body naming a page, with a required anonymousId, an optional userId, an optional properties
 * map that allows null values, and optional PlatformInfo context.
 */
internal class PageRequest(
    @SerializedName("userId")
    private val userId: String?,

    @SerializedName("anonymousId")
    private val anonymousId: String,

    @SerializedName("name")
    private val name: String,

    @SerializedName("properties")
    private val properties: Map<String, Any?>?,

    @SerializedName("context")
    private val context: PlatformInfo?
)
