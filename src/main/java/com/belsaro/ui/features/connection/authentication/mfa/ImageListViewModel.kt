/*
 * Holds the list data for ImageListFragment; only setData and clear can change it, apart from
 * selectedItem, which the fragment writes when a row is tapped. clear resets every field,
 * selectedItem included, to its empty default.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import androidx.lifecycle.ViewModel

internal class ImageListViewModel: ViewModel() {
    var items: List<ImageListAdapter.ImageListItem> = emptyList()
        private set
    var listId: String = ""
        private set
    var title: String = ""
        private set
    var isContinuing: Boolean = false
        private set
    var selectedItem: ImageListAdapter.ImageListItem? = null

    /**
     * selectedItem is left untouched, so an earlier selection remains until clear is called.
     */
    fun setData(listId: String, title: String, itemList: List<ImageListAdapter.ImageListItem>, isContinuing: Boolean) {
        this.listId = listId
        this.items = itemList
        this.title = title
        this.isContinuing = isContinuing
    }

    fun clear() {
        this.items = emptyList()
        this.selectedItem = null
        this.listId = ""
        this.title = ""
        this.isContinuing = false
    }
}
