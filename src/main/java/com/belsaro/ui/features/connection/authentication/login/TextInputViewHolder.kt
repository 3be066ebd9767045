/*
 * Holds a text row and the three callbacks its creator passes in, so binding code can reach value,
 * blur and reveal handling through the holder.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R

class TextInputViewHolder(
    itemView: View,
    val valueChangeListener: (String, String) -> AuthTextFieldData,
    val onBlurListener: (String) -> AuthTextFieldData,
    val passwordDisplayChangeListener: (String, Boolean) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        val layoutRes = R.layout.arg_auth_form_text_based_input
    }

}
