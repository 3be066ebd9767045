/*
 * Shows one selector row of the auth form and hands the row's field to the click callback when it
 * is tapped.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroSelectorInput

class SelectorViewHolder(
    itemView: View,
    private val handleMfaImageClick: (AuthFieldHolder) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        val layoutRes = R.layout.arg_auth_form_selector_input
    }

    /**
     * The click listener is replaced on every bind, so a recycled row reports the item it
     * currently shows.
     */
    fun bind(item: AuthFieldHolder, title: String?) {
        itemView.findViewById<BelsaroSelectorInput>(R.id.selectorInput).run {
            setContentDescription(ContentDescriptions.create(item.key))
            hint = item.config.label
            valueText = title
            setOnClickListener {
                onSelectorClick(item, it)
            }
        }
    }

    /**
     * The tapped view is passed in, but only the item reaches the callback.
     */
    private fun onSelectorClick(item: AuthFieldHolder, v: View?) {
        handleMfaImageClick(item)
    }
}
