package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson request body holding only an optional pay_distribution_config value.
 */
data class AccountReauthRequest(
    @SerializedName("pay_distribution_config")
    val payDistributionConfig: String?
)
