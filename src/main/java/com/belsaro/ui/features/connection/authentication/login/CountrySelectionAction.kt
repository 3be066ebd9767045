/*
 * Stores the tapped country in the fragment's view model's selectedCountry, then triggers a back
 * press on the hosting activity.
 */
package com.belsaro.ui.features.connection.authentication.login

internal class CountrySelectionAction(
    private val fragment: CountryListFragment
) : (CountryListAdapter.Country) -> Unit {
    override fun invoke(country: CountryListAdapter.Country) {
        val viewModel = fragment.viewModel
        viewModel.selectedCountry.value = country
        fragment.requireActivity()
            .onBackPressed()
    }
}
