/*
 * Gson-bound list of form records, each with id, status, template, version and free-form data.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class FormsResponse(
    @SerializedName("results")
    val results: List<Form>,
) {
    /**
     * data is a Map of Any, so Gson returns JSON numbers inside it as Double.
     */
    data class Form(
        @SerializedName("id")
        val id: String,

        @SerializedName("status")
        val status: String,

        @SerializedName("template")
        val template: String,

        @SerializedName("version")
        val version: String,

        @SerializedName("data")
        val data: Map<String, Any>,
    )
}
