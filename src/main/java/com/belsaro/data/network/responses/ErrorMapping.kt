/*
 * Maps a server error to the message to show, an optional screen and title, and flags for how the
 * app handles it. The nested enums give the status and screen values as their wire strings.
 */
package com.belsaro.data.network.responses

import com.google.gson.annotations.SerializedName

data class ErrorMapping(
    @SerializedName("message") val message: String,
    @SerializedName("messageNoPassword") val messageNoPassword: String?,
    @SerializedName("screen") val screen: ErrorScreen?,
    @SerializedName("error_screen_title") val title: String?,
    @SerializedName("ends_flow") val endsFlow: Boolean?,
    @SerializedName("cards_pd") val isCardsPd: Boolean?,
    @SerializedName("is_partial_error") val isPartialError: Boolean?
) {
    /**
     * Each constant keeps its wire string in raw, the same text as its serialized name, so code
     * can send or compare the text form.
     */
    enum class ErrorStatus(val raw: String) {
        @SerializedName("auth_required")
        AUTH_REQUIRED("auth_required"),
        @SerializedName("authenticating")
        AUTHENTICATING("authenticating"),
        @SerializedName("invalid_credentials")
        INVALID_CREDENTIALS("invalid_credentials"),
        @SerializedName("invalid_mfa")
        INVALID_MFA("invalid_mfa"),
        @SerializedName("bank_and_card_update_failed")
        BANK_AND_CARD_UPDATE_FAILED("bank_and_card_update_failed"),
        @SerializedName("system_error")
        SYSTEM_ERROR("system_error"),
        @SerializedName("connection_pending")
        CONNECTION_PENDING("connection_pending")
    }

    /**
     * Gson reads "login" or "mfa" into a constant, and any other string leaves screen null.
     */
    enum class ErrorScreen(val raw: String) {
        @SerializedName("login")
        LOGIN("login"),
        @SerializedName("mfa")
        MFA("mfa")
    }
}
