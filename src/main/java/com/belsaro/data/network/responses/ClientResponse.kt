/*
 * Carries a client's id, read from the "client" key, with the company name and its permission
 * strings.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class ClientResponse(
    @SerializedName("client") val id: String,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("permissions") val permissions: List<String>
)
