/*
 * Reacts to each edit of the search field on SearchFragment. Outside grouping mode, it shows or
 * hides the connected-accounts view, the category suggestions and the search hint, depending on
 * whether any text is present. It then debounces the query through the fragment's shared searchJob
 * field: each change cancels the pending job and starts a new one. Only text left unchanged for
 * 200 ms reaches updateSearchTerm. The job runs in the view lifecycle scope, so it ends with the
 * fragment's view.
 */
package com.belsaro.ui.features.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setHidden
import com.belsaro.ui.components.BelsaroConnectedAccountView
import com.belsaro.ui.components.BelsaroLinkSuggestionsView
import com.belsaro.ui.components.BelsaroTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchQueryWatcher(
    private val fragment: SearchFragment
) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // True for any non-empty text; both null and an empty string count as no query.
        val queryPresent = sequence.isNullOrEmpty().not()

        // In grouping mode these views are left as they are, and only the debounced search below
        // runs.
        if (fragment.isGroupingMode.not()) {
            val connectedAccountsView = fragment.requireView().findViewById<BelsaroConnectedAccountView>(R.id.connectedAccountsView)
            connectedAccountsView.setHidden(queryPresent)

            if (queryPresent) {
                fragment.requireView().findViewById<BelsaroLinkSuggestionsView>(R.id.categoryView).visibility = View.GONE
            } else {
                val categoryView = fragment.requireView().findViewById<BelsaroLinkSuggestionsView>(R.id.categoryView)
                // Suggestions come back only if there are some. With an empty list the view keeps
                // its earlier state, which after typing is GONE.
                if (categoryView.suggestions.isNotEmpty()) {
                    categoryView.visibility = View.VISIBLE
                }
            }

            val searchHintTextView = fragment.requireView().findViewById<BelsaroTextView>(R.id.searchHint)
            searchHintTextView.setHidden(queryPresent)
        }

        try {
            // The text is copied to a String now, so the delayed job searches exactly what was
            // typed at this change.
            val searchTextString = sequence.toString()
            // Cancelling here turns the delay into a debounce. Typing "a" then "ab" within 200 ms
            // cancels the "a" job during its delay, so only "ab" is searched.
            fragment.searchJob?.cancel()
            // Debounce typing before running the search
            fragment.searchJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                delay(200)
                fragment.searchTerm = searchTextString
                fragment.searchViewModel.updateSearchTerm(searchTextString, fragment.groupingLinkItemId)
                // The results list becomes visible only once a term has actually been submitted.
                val linkItemsRecyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.linkItemsRecyclerView)
                linkItemsRecyclerView.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            fragment.reportException(e)
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
