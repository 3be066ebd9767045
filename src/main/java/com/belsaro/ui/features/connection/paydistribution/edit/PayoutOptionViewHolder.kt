/*
 * RecyclerView row for one card item. bindEntry sets the name, new-card badge, tag, options
 * button, divider, background, height and text colours from the entry. Client entries get a
 * highlighted background, a taller row and no divider. The options button is hidden when the entry
 * has no action; otherwise its click passes the entry's id, name and action to onOptionClick.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setHidden
import com.belsaro.common.extensions.setUiText
import com.belsaro.databinding.ArgPdEditCardItemBinding
import com.belsaro.ui.features.connection.paydistribution.PayDistributionViewModel

internal class PayoutOptionViewHolder(
    val binding: ArgPdEditCardItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bindEntry(
        entry: PayDistributionViewModel.CardItem,
        isLastElement: Boolean,
        onOptionClick: (PayDistributionEditListAdapter.CardActionContext) -> Unit,
    ) {
        with(binding) {
            secondaryText.text = entry.name
            newCardBadge.setHidden(!entry.isNew)
            staticTagLabel.setUiText(root.context, entry.attribute)
            val action = entry.optionButtonAction
            optionsButton.setHidden(action == null)
            if (action != null)
                optionsButton.setOnClickListener {
                    onOptionClick(PayDistributionEditListAdapter.CardActionContext(entry.id, entry.name, action))
                }
            // The divider shows only on rows that are neither last nor a client entry.
            divider.isVisible = !isLastElement && !entry.isClient
            // Resource 0 clears the background, so a recycled row does not keep a client
            // highlight.
            rootBox.setBackgroundResource(
                if (entry.isClient) R.drawable.arg_dds_new_account_background else 0
            )
            // getDimension returns pixels as a Float, which is truncated to Int for the height.
            val height = root.resources.getDimension(
                if (entry.isClient) R.dimen.arg_70dp else R.dimen.arg_60dp
            )
            rootBox.updateLayoutParams { this.height = height.toInt() }
            secondaryText.setTextColor(
                ContextCompat.getColor(root.context, entry.textColorRes)
            )
            staticTagLabel.setTextColor(
                ContextCompat.getColor(root.context, entry.textColorRes)
            )
        }
    }
}
