/*
 * Carries only the form id that the server returns.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class FormResponse(
    @SerializedName("id") val id: String
)
