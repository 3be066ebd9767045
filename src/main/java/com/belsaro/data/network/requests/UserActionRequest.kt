package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body carrying a single required mfa_token string.
 */
data class UserActionRequest(
    @SerializedName("mfa_token")
    val mfaToken: String
)
