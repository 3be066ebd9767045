/*
 * Carries a form field's text and its error message, which may be null.
 */
package com.belsaro.ui.features.connection.authentication.login

data class AuthTextFieldData(
    val text: String,
    val error: String?
)
