/*
 * Writes the trimmed credential into the MFA fragment's code input first, then returns to the back
 * stack root.
 */
package com.belsaro.ui.features.connection.authentication.mfa

internal class CredentialSubmitHandler(private val fragment: LinkItemMfaFragment): (String) -> Unit {
    override fun invoke(credential: String) {
        fragment.state.codeInput.value = credential.trim()
        NavigateBackFunction(fragment)()
    }
}
