/*
 * Creates the CountryListViewModel from the codes in the R.array.arg_supported_country_codes
 * string array, read through the Android context that Koin holds.
 */
package com.belsaro.di

import com.belsaro.R
import com.belsaro.ui.features.connection.authentication.login.CountryListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

internal object LoginViewModelFactory {
    val instance: (scope: Scope, params: org.koin.core.parameter.ParametersHolder) -> CountryListViewModel = { scope, _ ->
        val supportedCountryCodes =
            scope.androidContext().resources.getStringArray(R.array.arg_supported_country_codes)
        CountryListViewModel(supportedCountryCodes)
    }
}
