package com.belsaro.ui.features.connection.authentication.login

/** Content descriptions of the auth form's inputs, named by their field key. */
internal object ContentDescriptions {
    fun create(key: String): String = "$key input"
}
