/*
 * Filters the country list as the search text changes, writing query and filteredCountries into
 * the fragment's adapter and then refreshing it. When the fragment's isReady flag is set, the next
 * change instead clears the search field and resets the flag without filtering.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.text.Editable
import android.text.TextWatcher
import com.belsaro.R
import com.belsaro.ui.components.BelsaroEditText
import java.util.Locale

internal class CountrySearchWatcher(
    private val fragment: CountryListFragment
): TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = with (fragment) {

        if (isReady) {
            requireView()
                .findViewById<BelsaroEditText>(R.id.searchEditText)
                .editableText
                .apply {
                    clear()
                }
            isReady = false
            return@with
        }


        countryListAdapter
            .apply {
                val query = s.toString()

                // Blank input, such as spaces only, restores the full list by setting query back
                // to null.
                if (query.isBlank()) {
                    this.query = null
                    this.filteredCountries.clear()
                } else {
                    this.query = query

                    filteredCountries.clear()
                    val countriesToAdd =
                        countries.filter {
                            // A country matches when any space-separated word appears in its name,
                            // ignoring case, or when its code starts with the whole query; for
                            // example, uni k matches United Kingdom through uni.
                            val queries = query.split(" ").filter { word -> word.isNotEmpty() }
                            queries.any { query ->
                                it.countryName.contains(query, true)
                            } ||
                            it.countryCode.lowercase(Locale.ROOT)
                                .startsWith(query.lowercase(Locale.ROOT))
                        }

                    filteredCountries.addAll(countriesToAdd)

                }
            }

        // Runs after both branches, since either the chosen list or its contents may have changed.
        countryListAdapter.notifyDataSetChanged()
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
