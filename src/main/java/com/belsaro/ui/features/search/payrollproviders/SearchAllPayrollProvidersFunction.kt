/*
 * Handles a request to search all providers. It logs an analytics event with the form name,
 * scrolls the provider list to the top, focuses the search field, and shows the keyboard.
 */
package com.belsaro.ui.features.search.payrollproviders

import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.showKeyboard

internal class SearchAllPayrollProvidersFunction(private val receiver: SelectPayrollProviderFragment) : Function0<Unit> {

    override fun invoke() {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.SEARCH_ALL_PAYROLL_PROVIDERS_CLICKED,
            mapOf(
                "formName" to receiver.config.formName,
            ),
        )
        receiver.payrollProvidersRecyclerView.smoothScrollToPosition(0)
        receiver.searchEditText.requestFocus()
        // The fragment's view is null when it has no view, and the keyboard step is then skipped.
        receiver.view?.let { it.showKeyboard() }
    }
}
