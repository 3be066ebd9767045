/*
 * Turns a tapped provider item into a selection on the fragment's view model. It finds the search
 * result and the account response whose ids match the item. It maps them into an adapter item and
 * posts that item, paired with the response, to mutableSelectedProvider.
 */
package com.belsaro.ui.features.search.payrollproviders

import com.belsaro.ui.features.search.SearchResultMapper
import com.belsaro.ui.features.search.payrollproviders.model.PayrollProviderItem
import com.belsaro.ui.utils.Event

internal class PayrollProviderItemClickHandler(
    private val fragment: SelectPayrollProviderFragment,
) : Function1<PayrollProviderItem, Unit> {

    override fun invoke(payrollProvider: PayrollProviderItem) {
        val payrollProviderViewModel = fragment.payrollProviderViewModel
        // Returns without posting anything if the item's id is not among the latest stored search
        // results.
        val searchResult = payrollProviderViewModel.searchResults?.firstOrNull {
            it.value.id == payrollProvider.id
        } ?: return
        // No match is allowed here; the posted pair then carries a null response, and the mapper
        // receives null too.
        val payrollProviderResponse = payrollProviderViewModel.payrollProvidersResponse?.results?.firstOrNull {
            it.dataPartner == payrollProvider.id
        }
        payrollProviderViewModel.mutableSelectedProvider.value = Event(
            SearchResultMapper.toSearchResultItem(searchResult, payrollProviderResponse) to payrollProviderResponse,
        )
    }
}
