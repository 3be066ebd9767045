package com.belsaro.ui.features.connection.authentication.login

import com.belsaro.ui.components.BelsaroPhoneNumEditText

/** Sets the validation error text that [PhoneInputViewHolder.onBlurListener] gives for the field. **/
internal class ErrorTextUpdater(
        private val editText: BelsaroPhoneNumEditText,
        private val resolver: PhoneInputViewHolder,
        private val phone: String
) : Function0<Unit> {
    override fun invoke() {
        // The same phone is passed on every call; only the pair's second element is kept.
        editText.validationErrorText = resolver.onBlurListener(phone).error
    }
}
