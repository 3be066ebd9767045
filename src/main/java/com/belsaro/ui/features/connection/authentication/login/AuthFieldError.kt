package com.belsaro.ui.features.connection.authentication.login

/** Error text of an auth field and its display [status]. */
data class AuthFieldError(
        val text: String?,
        val status: Status) {
    /**
     * Reordering these constants changes their ordinals and compareTo results.
     */
    enum class Status {
        IDLE, READY, DISPLAYED
    }
}
