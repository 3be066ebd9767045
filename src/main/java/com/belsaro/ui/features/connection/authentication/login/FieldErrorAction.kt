/*
 * Shows on the holder's textInput the error that onBlurListener returns for this field key,
 * replacing earlier error text; a null error goes straight to errorText.
 */
package com.belsaro.ui.features.connection.authentication.login

import com.belsaro.R
import com.belsaro.ui.components.BelsaroFloatingHintEditText

class FieldErrorAction(
    private val receiver: TextInputViewHolder,
    private val key: String
): () -> Unit  {

    override operator fun invoke()  = with(receiver) {

        itemView.findViewById<BelsaroFloatingHintEditText>(R.id.textInput)
            .errorText = onBlurListener(key)
                    .error
    }

}
