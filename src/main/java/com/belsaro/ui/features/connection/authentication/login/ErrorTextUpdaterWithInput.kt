package com.belsaro.ui.features.connection.authentication.login

import com.belsaro.ui.components.BelsaroPhoneNumEditText

/** Sets the validation error text that [PhoneInputViewHolder.valueChangeListener] gives for the entered value. **/
internal class ErrorTextUpdaterWithInput(
        private val editText: BelsaroPhoneNumEditText,
        private val resolver: PhoneInputViewHolder,
        private val phone: String
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // phone stays fixed while value changes per call; only the pair's second element becomes
        // the error text.
        editText.validationErrorText = resolver.valueChangeListener(phone, value).error
    }
}
