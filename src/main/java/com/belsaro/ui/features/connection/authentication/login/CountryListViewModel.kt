/*
 * Builds the country list once, at construction, from the given region codes, turning each code
 * into a Country with its localized name and calling code, sorted by name; selectedCountry holds
 * the user's pick for observers.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.ui.features.connection.authentication.login.CountryListAdapter.Country
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

internal class CountryListViewModel(
    private var countryCodeList: Array<String>
) : ViewModel() {

    private val phoneUtil = PhoneNumberUtil.getInstance()
    val selectedCountry = MutableLiveData<Country>()

    val countries = countryCodeList
        .map(::toCountry)
        .sortedWith(CountryNameComparator())


    fun toCountry(countryCode: String): Country {
        // For example FR gives 33; libphonenumber returns 0 for a region it does not know.
        val dialCode = phoneUtil.getCountryCodeForRegion(countryCode)
        // The name follows the device's default locale, so FR shows as France under English.
        val countryName = Locale("", countryCode).displayCountry
        return Country(
            countryName = countryName,
            countryCode = countryCode,
            dialCode = dialCode
        )
    }

    /**
     * Plain string order on names, so case and accents follow String.compareTo.
     */
    private class CountryNameComparator: Comparator<Country> {
        override fun compare(
            o1: Country,
            o2: Country
        ) = compareValues(
            o1.countryName,
            o2.countryName
        )
    }

}
