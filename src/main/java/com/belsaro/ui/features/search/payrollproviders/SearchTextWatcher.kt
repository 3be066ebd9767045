/*
 * Reacts to each edit of the payroll provider search field. It shows the clear button only for
 * non-blank text and sends the raw text to the fragment's view model search. It then sets the
 * footer state from the text length, and the fragment turns that state into header and footer
 * visibility.
 */
package com.belsaro.ui.features.search.payrollproviders

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageButton
import com.belsaro.ui.features.search.payrollproviders.model.FooterState

/**
 * The fragment is passed in whole so this watcher can reach its internal view models after each
 * edit.
 */
internal class SearchTextWatcher(
    private val clearButton: ImageButton,
    private val fragment: SelectPayrollProviderFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        clearButton.visibility = if (editable.isNullOrBlank()) View.GONE else View.VISIBLE
        // The search runs on every edit, before the footer state below is set.
        fragment.payrollProviderViewModel.searchPayrollProviders(editable.toString())
        editable?.also { editable ->
            fragment.payrollProviderViewModel.apply {
                // Footer and header visibility depend on the length of the search term
                if (editable.toString().length >= (fragment.globalViewModel.paySettingsLiveData.value?.search?.pinMissingEmployerItemAtTopMinCharacterCount
                        ?: 4)
                ) {
                    // The threshold comes from the pay settings search config, or 4 when any part
                    // of that chain is null; with 4, "acme" hides both footer items.
                    mutableUiState.value = FooterState(
                        showAllProviders = false,
                        showOtherProviders = false
                    )
                } else if (editable.toString().isNotEmpty()) {
                    // Reached for text from 1 up to threshold minus one characters, for example
                    // "ac" with the default 4.
                    mutableUiState.value = FooterState(
                        showAllProviders = true,
                        showOtherProviders = false
                    )
                } else if (editable.toString().isEmpty()) {
                    // Only empty text shows both footer items.
                    mutableUiState.value = FooterState(
                        showAllProviders = true,
                        showOtherProviders = true
                    )
                }
            }
        }
    }
}
