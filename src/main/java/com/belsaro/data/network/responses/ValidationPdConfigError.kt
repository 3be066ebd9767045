/*
 * Lists pay distribution config error strings, and the whole list may be absent.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class ValidationPdConfigError(
    @SerializedName("pay_distribution_config") val pdConfig: List<String>?
)
