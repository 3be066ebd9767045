package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson object naming the platform, "Android" by default, with an optional version string.
 */
internal class PlatformInfo2(
    @SerializedName("name")
    private var name: String = "Android",

    @SerializedName("version")
    private var version: String? = null
)
