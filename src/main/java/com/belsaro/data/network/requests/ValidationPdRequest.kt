package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body pairing a pay_distribution_config with a client, both required strings.
 */
data class ValidationPdRequest (
    @SerializedName("pay_distribution_config")
    val payDistributionConfig: String,
    @SerializedName("client")
    val client: String
)
