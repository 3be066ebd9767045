/*
 * Shows a list of ActionSheetItem entries as BelsaroBigButton rows in a RecyclerView.
 * onCreateViewHolder inflates the row layout for each holder, and onBindViewHolder copies an
 * item's type, title and icon onto its button. A tap runs the item's onAction and then the dismiss
 * callback passed in by the adapter's owner.
 */
package com.belsaro.ui.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.bottomsheet.ActionSheetItem

internal class ActionSheetAdapter(
    private val context: Context,
    private val actions: List<ActionSheetItem>,
    private val dismiss: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ActionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val button: BelsaroBigButton = itemView.findViewById(R.id.actionItemButton)

        fun bind(actionItem: ActionSheetItem, dismiss: () -> Unit) {
            button.type = actionItem.type
            button.text = actionItem.title
            button.iconRes = actionItem.iconRes
            button.setOnClickListener {
                onItemClick(actionItem, dismiss, it)
            }
        }

        /**
         * The action runs before dismiss, so its work starts while the sheet is still shown. The
         * view argument is not read.
         */
        fun onItemClick(actionItem: ActionSheetItem, dismiss: () -> Unit, view: View) {
            actionItem.onAction()
            dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.arg_action_sheet_item, parent, false)
        return ActionItemViewHolder(view)
    }

    override fun getItemCount() = actions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one view type is ever created, so every holder here is an ActionItemViewHolder and
        // the cast holds.
        val viewHolder = holder as ActionItemViewHolder
        viewHolder.bind(actions[position], dismiss)
    }
}
