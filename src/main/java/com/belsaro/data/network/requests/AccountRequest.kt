package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body pairing a user with a data partner, a credential key-value map and requested
 * permissions, plus an optional pay_distribution_config and an optional employerId sent as
 * employer.
 */
data class AccountRequest(
    @SerializedName("user")
    val user: String,

    @SerializedName("credentials")
    val credentials: Map<String, String>,

    @SerializedName("data_partner")
    val dataPartner: String,

    @SerializedName("permissions")
    val permissions: List<String>,

    @SerializedName("pay_distribution_config")
    val payDistributionConfig: String?,

    @SerializedName("employer")
    val employerId: String?
)
