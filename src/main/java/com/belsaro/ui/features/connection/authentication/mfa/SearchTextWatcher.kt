/*
 * Refilters the fragment's adapter on every text change by setting filterQuery and filteredItems,
 * then redraws the list.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import android.text.Editable
import android.text.TextWatcher
import com.belsaro.R
import com.belsaro.ui.components.BelsaroEditText

internal class SearchTextWatcher(private val fragment: ImageListFragment): TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun afterTextChanged(editable: Editable?) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The first change after suppressSearch is set is discarded: the field is emptied and
        // filtering begins only with the next change.
        if (fragment.suppressSearch) {
            fragment.findViewCached<BelsaroEditText>(R.id.searchEditText)!!.editableText.clear()
            fragment.suppressSearch = false
            return
        }

        fragment.adapter?.let {
            charSequence.toString().let { query ->
                if (query.isBlank()) {
                    it.filterQuery = null
                    it.filteredItems.clear()
                } else {
                    it.filterQuery = query
                    it.filteredItems.clear()
                    // An item matches if its whole title equals any space-separated word, ignoring
                    // case, or if its lowercased subtitle starts with the query as typed. For
                    // example, "car" matches a title "Car" and a subtitle "cargo", but "Car"
                    // matches that subtitle only through the title rule.
                    it.filteredItems.addAll(it.items.filter {
                        query.split(" ").any { word ->
                            it.title.equals(word, true)
                        }.or(it.subtitle?.lowercase()?.startsWith(query) ?: false)
                    })
                }
            }
        }

        // Runs after both branches; with a null adapter the call does nothing.
        fragment.adapter?.notifyDataSetChanged()
    }
}
