/*
 * Binds a selection field row to a BelsaroSelectorInput and opens an image list when the row is
 * tapped. bind shows the chosen value, the error, or only the title hint. On a tap,
 * onSelectorClicked loads the field's options into the shared ImageListViewModel before calling
 * the host callback, so the list data is ready by the time the host reacts.
 */
package com.belsaro.ui.features.forms.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroSelectorInput
import com.belsaro.ui.features.connection.authentication.mfa.ImageListAdapter
import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel
import com.belsaro.ui.features.forms.FormAdapter
import com.belsaro.ui.features.forms.model.FormField

internal class SelectorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(inputItem: FormAdapter.FormItem.SelectionItem, handleSelectorClick: () -> Unit, imageListModel: ImageListViewModel) {
        val (_, item) = inputItem.entry

        val input = itemView.findViewById(R.id.selectorInput) as BelsaroSelectorInput

        // A non-empty value wins over an error, so a field that has both shows the value and
        // clears the error text.
        when {
            item.value.isNotEmpty() -> {
                input.hint = item.title
                input.valueText = item.value
                input.errorText = null
            }
            // This branch does not touch the hint; it sets only the error and clears the value.
            item.error != null -> {
                input.errorText = item.error
                input.valueText = null
            }
            else -> {
                input.hint = item.title
                input.valueText = null
                input.errorText = null
            }
        }

        // The listener is set again on every bind so that a click uses the entry currently bound
        // to this row.
        input.setOnClickListener {
            onSelectorClicked(inputItem.entry, imageListModel, handleSelectorClick)
        }
    }

    companion object {
        private fun onSelectorClicked(
            entry: Map.Entry<String, FormField>,
            imageListModel: ImageListViewModel,
            handleSelectorClick: () -> Unit
        ) {
            imageListModel.setData(
                listId = entry.key,
                title = entry.value.shortTitle ?: entry.value.title,
                itemList = entry.value.options.map {
                    // Each option's value serves as both its id and its title, and the field key
                    // goes into tag.
                    ImageListAdapter.ImageListItem(
                        id = it.value,
                        title = it.value,
                        subtitle = null,
                        imageUrl = it.imageUrl,
                        tag = entry.key
                    )
                },
                isContinuing = true
            )

            handleSelectorClick.invoke()
        }
    }
}
