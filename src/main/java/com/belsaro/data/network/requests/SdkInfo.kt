package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson object naming the SDK, a fixed name by default, with an optional version string.
 */
internal class SdkInfo(
    @SerializedName("name")
    private var name: String = "ExampleSdkAndroid",

    @SerializedName("version")
    private var version: String? = null
)
