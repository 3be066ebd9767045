package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

/** The kind of a user action, as its "type" field names it; it decides how the action's data is read. */
enum class ActionType {
    @SerializedName("selection") SELECTION,
    @SerializedName("new_password") NEW_PASSWORD,
    @SerializedName("mfa") MFA
}
