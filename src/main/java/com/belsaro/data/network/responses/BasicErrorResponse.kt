/*
 * Holds an error body's code and detail, either of which may be absent.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class BasicErrorResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("detail") val detail: String?
)
