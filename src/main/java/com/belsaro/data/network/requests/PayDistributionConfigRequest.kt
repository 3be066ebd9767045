package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body wrapping one required pay_distribution_config string in a private field.
 */
class PayDistributionConfigRequest(
    @SerializedName("pay_distribution_config")
    private val payDistributionConfig: String
)
