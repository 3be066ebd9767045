package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body linking an account with a form_template identifier, both required.
 */
data class CreateFormRequest(
    @SerializedName("account")
    val account: String,

    @SerializedName("form_template")
    val formTemplate: String
)
