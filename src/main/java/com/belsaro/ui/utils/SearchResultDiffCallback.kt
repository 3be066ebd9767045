/*
 * Compares two lists of search result items for DiffUtil. The constructor takes the new list
 * before the old one.
 */
package com.belsaro.ui.utils

import androidx.recyclerview.widget.DiffUtil
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem

internal class SearchResultDiffCallback(
    var newList: List<SearchResultItem>,
    var oldList: List<SearchResultItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A match needs both the same position and the same partner id, so an item that moves is
        // reported as removed and inserted.
        return oldItemPosition == newItemPosition && oldList[oldItemPosition].dataPartner.id == newList[newItemPosition].dataPartner.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only partnerStatus is compared, so changes to other fields do not trigger a rebind.
        return oldList[oldItemPosition].partnerStatus == newList[newItemPosition].partnerStatus
    }
}
