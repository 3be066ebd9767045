/*
 * Adapter that shows at most one "other" payroll provider row, titled by otherItemTitle, and
 * passes a tap on that row to the callback given at construction. showOtherItem and otherItemTitle
 * are plain fields, so whoever owns the adapter must set them and then notify it before the change
 * shows. Each holder wires its click listener once in init, and each bind only refreshes the title
 * text.
 */
package com.belsaro.ui.features.search.payrollproviders.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setUiText
import com.belsaro.ui.global.models.UiText

internal class OtherPayrollProviderAdapter(
    private val onOtherPayrollProviderItemClick: () -> Unit
) :
    RecyclerView.Adapter<OtherPayrollProviderAdapter.OtherItemViewHolder>() {

    var showOtherItem = false
    var otherItemTitle: UiText = UiText.Text("")

    override fun onBindViewHolder(holder: OtherItemViewHolder, position: Int) {
        holder.titleView.setUiText(holder.view.context, otherItemTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.arg_payroll_provider_other_item, parent, false)
        return OtherItemViewHolder(view, onOtherPayrollProviderItemClick)
    }

    /**
     * Returns one row when the flag is set and none otherwise, so onBindViewHolder is only ever
     * asked for position 0.
     */
    override fun getItemCount() = if (showOtherItem) 1 else 0

    internal class OtherItemViewHolder(
        val view: View,
        otherPayrollProviderItemClick: () -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.otherPayrollProviderTextView)

        init {
            view.findViewById<LinearLayout>(R.id.payrollProviderOtherItemLayout)
                .setOnClickListener { onItemClick(this, otherPayrollProviderItemClick, it) }
        }

        private fun onItemClick(holder: OtherItemViewHolder, onClick: () -> Unit, view: View) {
            // Ignores taps while the holder has no adapter position, such as during removal or a
            // pending layout, so the callback fires only for a bound row.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                onClick.invoke()
            }
        }
    }
}
