/*
 * Renders up to two fixed rows for payroll provider selection: an "other provider" row whose title
 * is set from outside, and an "all providers" row, each forwarding taps to its own callback. Row
 * type equals position, so position 0 is the other row and position 1 the all-providers row.
 * getItemCount decides how many of them appear.
 */
package com.belsaro.ui.features.search.payrollproviders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setUiText
import com.belsaro.ui.global.models.UiText

class PayrollProviderListAdapter(
    private val onOtherPayrollProviderItemClick: () -> Unit,
    private val onAllPayrollProvidersItemClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting these fields does not notify RecyclerView, so a change appears only once the adapter
     * is refreshed.
     */
    var otherProviderItemTitle: UiText = UiText.Text("")
    var showAllProviders: Boolean = true
    var showOtherProviders: Boolean = true

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only the other row has bound data; the all-providers row binds nothing here.
        if (getItemViewType(position) == ITEM_OTHER) {
            (viewHolder as OtherProviderViewHolder).titleText.setUiText(
                viewHolder.view.context,
                otherProviderItemTitle
            )
        } else if (getItemViewType(position) == ITEM_ALL_PROVIDERS) {
            (viewHolder as AllProvidersViewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than the two constants throws. This can't happen while getItemCount stays
        // at 2 or less, because getItemViewType returns 0 or 1 for those positions.
        return when (viewType) {
            ITEM_OTHER -> {
                val otherItemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arg_payroll_provider_other_item, parent, false)
                return OtherProviderViewHolder(otherItemView) {
                    onOtherPayrollProviderItemClick()
                }
            }
            ITEM_ALL_PROVIDERS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.arg_payroll_provider_search_all_item, parent, false)
                return AllProvidersViewHolder(view) {
                    onAllPayrollProvidersItemClick()
                }
            }
            else -> throw IllegalArgumentException("$viewType is not supported")
        }
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        POSITION_OTHER -> ITEM_OTHER
        POSITION_ALL_PROVIDERS -> ITEM_ALL_PROVIDERS
        else -> position
    }

    /**
     * The all-providers row depends on the other row: with showOtherProviders false, the count is
     * 0 whatever showAllProviders says. For example, showOtherProviders=true with
     * showAllProviders=false gives 1, the other row only.
     */
    override fun getItemCount(): Int = when {
        showOtherProviders && showAllProviders -> 2
        showOtherProviders && !showAllProviders -> 1
        else -> 0
    }

    class OtherProviderViewHolder(
        val view: View,
        otherPayrollProviderItemClick: () -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val titleText: TextView = view.findViewById(R.id.otherPayrollProviderTextView)

        init {
            val otherPayrollProviderItemLayout: LinearLayout =
                view.findViewById(R.id.payrollProviderOtherItemLayout)
            otherPayrollProviderItemLayout.setOnClickListener {
                // Taps on a holder that is no longer bound to a row are ignored.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    otherPayrollProviderItemClick()
                }
            }
        }
    }

    class AllProvidersViewHolder(
        view: View,
        onAllPayrollProvidersItemClick: () -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        init {
            val viewFactory: LinearLayout = itemView.findViewById(R.id.allPayrollProvidersItemLayout)
            viewFactory.setOnClickListener {
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onAllPayrollProvidersItemClick()
                }
            }
        }
    }

    companion object {
        private const val ITEM_OTHER = 0
        private const val ITEM_ALL_PROVIDERS = 1

        /**
         * Positions and view types share values, which lets getItemViewType map a position
         * straight to its type.
         */
        private const val POSITION_OTHER = 0
        private const val POSITION_ALL_PROVIDERS = 1
    }
}
