/*
 * Shows a list of payroll provider items, each with a title and logo, and reports taps to the
 * caller. Items arrive through ListAdapter, and the diff callback decides which rows are kept,
 * moved or rebound. Each view holder turns a tap into its current adapter position, which the
 * adapter maps back to the item in its current list.
 */
package com.belsaro.ui.features.search.payrollproviders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.databinding.ArgPayrollProviderItemBinding
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.features.search.payrollproviders.model.PayrollProviderItem

internal class PayrollProviderAdapter(
    private val onPayrollProviderItemClick: (item: PayrollProviderItem) -> Unit
) : ListAdapter<PayrollProviderItem, RecyclerView.ViewHolder>(
    PayrollProviderDiffCallback()
) {

    class PayrollProviderDiffCallback : DiffUtil.ItemCallback<PayrollProviderItem>() {
        override fun areItemsTheSame(
            oldPayrollProviderItem: PayrollProviderItem,
            newPayrollProviderItem: PayrollProviderItem
        ): Boolean {
            // Rows are matched by title alone, so two providers with the same title count as one
            // item for diffing.
            return oldPayrollProviderItem.title == newPayrollProviderItem.title
        }

        override fun areContentsTheSame(
            oldPayrollProviderItem: PayrollProviderItem,
            newPayrollProviderItem: PayrollProviderItem
        ): Boolean {
            // Content equality uses PayrollProviderItem's ==; when it returns false, the matched
            // row is rebound.
            return oldPayrollProviderItem == newPayrollProviderItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only PayrollProviderViewHolder.
        with(holder as PayrollProviderViewHolder) {
            with(getItem(position)) {
                payrollProviderItemBinding.payrollProviderItemTitle.text = title
                payrollProviderItemBinding.payrollProviderLinkItemLogo.bindLogo(LinkItemIcon(logoUrl, title))
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.arg_payroll_provider_item, viewGroup, false)
        return PayrollProviderViewHolder(
            ArgPayrollProviderItemBinding.bind(view)
        ) { position ->
            onPayrollProviderItemClick(getItem(position))
        }
    }

    class PayrollProviderViewHolder(
        val payrollProviderItemBinding: ArgPayrollProviderItemBinding,
        itemClickAtPosition: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(payrollProviderItemBinding.root) {
        init {
            payrollProviderItemBinding.payrollProviderItemLayout.setOnClickListener {
                // NO_POSITION means the holder is no longer bound to a row, for example during a
                // removal animation. In that case the tap is dropped instead of reading an item
                // that isn't there.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    itemClickAtPosition(bindingAdapterPosition)
                }
            }
        }
    }
}
