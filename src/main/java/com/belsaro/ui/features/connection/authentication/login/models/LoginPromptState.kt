/*
 * Closed set of login prompt states: two variants carry data (a continuing flag or a logo URL),
 * one carries none.
 */
package com.belsaro.ui.features.connection.authentication.login.models

sealed class LoginPromptState {
    data class DocumentsUploadPrompt(val isContinuing: Boolean) : LoginPromptState()
    object Default : LoginPromptState()
    data class ConsentWithLogo(val logoUrl: String) : LoginPromptState()
}
