package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body giving a required mfa_type and an optional token.
 */
data class MfaRequest(
    @SerializedName("token")
    val token: String?,

    @SerializedName("mfa_type")
    val mfaType: String
)
