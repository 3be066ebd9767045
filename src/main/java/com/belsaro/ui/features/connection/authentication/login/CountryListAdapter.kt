/*
 * Displays countries in a RecyclerView, one row per country with its name, dial code and a
 * remotely loaded flag, and passes a tapped row's country to the callback given at construction.
 * The query field picks the source list: null means the full countries list and any other value
 * means filteredCountries. Whoever fills these lists or sets query has to notify the adapter
 * afterwards, because RecyclerView does not see those changes by itself.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.utils.flagUrl
import com.belsaro.ui.utils.loadImage

internal class CountryListAdapter(
    private val onCountryClicked: (Country) -> Unit
) : RecyclerView.Adapter<CountryListAdapter.CountryViewHolder>() {

    /**
     * Filled from outside; row positions index into whichever list query selects.
     */
    val countries = arrayListOf<Country>()
    var query: String? = null
    val filteredCountries = arrayListOf<Country>()


    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        // Must make the same choice of list as getItemCount, or positions would index the wrong
        // list.
        val country = when (query) {
            null -> countries[position]
            else -> filteredCountries[position]
        }

        holder.countryNameView.text = country.countryName
        // A dialCode of 44 shows as +44.
        holder.phoneCodeView.text = "+${country.dialCode}"

        val flagUrl = flagUrl(country.countryCode)
        // The progress bar is hidden on both success and failure of the flag load.
        loadImage(
            url = flagUrl,
            holder = holder.flagImageView,
            onSuccess = {
                holder.flagProgressView.visibility = View.GONE
            },
            onFailure = {
                holder.flagProgressView.visibility = View.GONE
            }
        )


        // The listener captures this row's country, so it is set again on every bind as holders
        // are recycled.
        holder.itemView.setOnClickListener {
            selectCountry(
                country = country,
                view = it
            )
        }
    }

    override fun getItemCount(): Int {
        return when (query) {
            null -> countries.size
            else -> filteredCountries.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.arg_country_list_cell, parent, false)

        return CountryViewHolder(view)
    }

    private fun selectCountry(country: Country, view: View) {
        onCountryClicked(country)
    }

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagImageView = itemView.findViewById<AppCompatImageView>(R.id.countryFlagImageView)
        val countryNameView = itemView.findViewById<BelsaroTextView>(R.id.countryNameTextView)
        val phoneCodeView = itemView.findViewById<BelsaroTextView>(R.id.phoneCodeTextView)
        val flagProgressView = itemView.findViewById<ProgressBar>(R.id.countryFlagProgressBar)
    }


    class Country(
        val countryName: String,
        val countryCode: String,
        val dialCode: Int
    )
}
