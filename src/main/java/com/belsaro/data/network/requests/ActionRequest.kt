package com.belsaro.data.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Gson body naming an action and a nested payload whose only field is a client string; the private
 * fields are read only through serialization.
 */
class ActionRequest(
    @SerializedName("action")
    private val action: String,

    @SerializedName("payload")
    private val payload: ActionPayload,
) {
    class ActionPayload(

        @SerializedName("client")
        private val client: String
    )
}
