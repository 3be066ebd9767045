/*
 * Passes a field's validity, together with its key, to the holder's passwordDisplayChangeListener
 * whenever invoked.
 */
package com.belsaro.ui.features.connection.authentication.login

class FieldValidityAction(
    private val receiver: TextInputViewHolder,
    private val key: String
): Function1<Boolean, Unit> {

    override operator fun invoke(isValid: Boolean) {
        receiver
            .passwordDisplayChangeListener(key, isValid)
    }
}
