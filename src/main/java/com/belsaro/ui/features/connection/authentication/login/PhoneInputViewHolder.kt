/*
 * Row holder for phone input that carries the country id plus callbacks for value changes, blur
 * and country-flag taps, where each text callback returns AuthTextFieldData.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R

class PhoneInputViewHolder(
    itemView: View,
    val phoneCountryId: String,
    val valueChangeListener: (String, String) -> AuthTextFieldData,
    val onBlurListener: (String) -> AuthTextFieldData,
    @JvmField val onCountryFlagClick: (() -> Unit)
) : RecyclerView.ViewHolder(itemView) {
    companion object {
        val layoutId = R.layout.arg_auth_form_phone_input
    }
}
