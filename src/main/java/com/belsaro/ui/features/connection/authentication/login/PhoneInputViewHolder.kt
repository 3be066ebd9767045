package com.belsaro.ui.features.connection.authentication.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R

class PhoneInputViewHolder(
    itemView: View,
    private val phoneCountryId: String,
    private val valueChangeListener: (String, String) -> AuthTextFieldData,
    private val onBlurListener: (String) -> AuthTextFieldData,
    private val handleCountryFlagClick: (() -> Unit)
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        /**
         * Kept on the companion so the layout id can be read without constructing a holder.
         */
        val layoutId = R.layout.arg_auth_form_phone_input
    }
}
