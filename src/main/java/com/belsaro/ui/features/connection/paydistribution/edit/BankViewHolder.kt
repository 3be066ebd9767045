/*
 * Binds one removed bank row: it shows the bank name, makes the restore button report the
 * allocation id through the listener, and hides the divider on the last bank row.
 */
package com.belsaro.ui.features.connection.paydistribution.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.databinding.ArgRemovedBankListCellBinding
import com.belsaro.ui.features.connection.paydistribution.edit.PayDistributionEditListAdapter.PayDistributionAdapterListener
import com.belsaro.ui.features.connection.paydistribution.models.PayDistributionEditItem

internal class BankViewHolder(
    private val binding: ArgRemovedBankListCellBinding,
    private val payDistributionAdapterListener: PayDistributionAdapterListener,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        bankItem: PayDistributionEditItem,
        enabled: Boolean,
        isLast: Boolean
    ) {
        binding.bankTitle.text = bankItem.bankName
        // Restore stays disabled when the whole list is disabled or the allocation is flagged
        // mustBeRemoved.
        binding.restoreButton.isEnabled =
            enabled && !bankItem.allocation.removalDetails.mustBeRemoved
        // The click listener is set again on each bind because holders are reused for other rows.
        binding.restoreButton.setOnClickListener { payDistributionAdapterListener.onBankClick(bankItem.allocation.id) }
        binding.divider.visibility = if (isLast) View.GONE else View.VISIBLE
    }
}
