/*
 * Holds the state of the payroll provider search screen and runs debounced searches. Each
 * searchPayrollProviders call cancels any job still waiting, waits 200 ms, and asks the search use
 * case. On success it stores the raw results in searchResults and publishes them as
 * PayrollProviderItem rows. Failures go to the error LiveData through ErrorHandler. An empty
 * search starts from init, so the list fills before the user types. The item click handler reads
 * searchResults and payrollProvidersResponse and writes mutableSelectedProvider.
 */
package com.belsaro.ui.features.search.payrollproviders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.requests.RequestResult
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.AccountsResponse
import com.belsaro.domain.usecase.search.ResolvedLinkItem
import com.belsaro.domain.usecase.search.SearchUseCases
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler
import com.belsaro.ui.features.search.SearchResultsAdapter
import com.belsaro.ui.features.search.payrollproviders.model.FooterState
import com.belsaro.ui.features.search.payrollproviders.model.PayrollProviderItem
import com.belsaro.ui.global.models.TrackedSearchQuery
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.Event
import java.sql.Timestamp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PayrollProviderViewModel(private val searchInteractor: SearchUseCases) : ViewModel() {
    /**
     * Written by the item click handler, not inside this class.
     */
    internal val mutableSelectedProvider =
        MutableLiveData<Event<Pair<SearchResultsAdapter.Item, AccountResponse?>>>()
    val selectedProvider: LiveData<Event<Pair<SearchResultsAdapter.Item, AccountResponse?>>>
        get() = mutableSelectedProvider

    private val mutableSelectTitle = MutableLiveData(Belsaro.instance.config.payrollProviderSelectionTitle)
    val selectionTitle: LiveData<String> get() = mutableSelectTitle

    internal val mutableSearchState = MutableLiveData<UiText>()
    val searchState: LiveData<UiText> get() = mutableSearchState

    internal val mutableUiState = MutableLiveData(FooterState(true, true))
    val uiState: LiveData<FooterState> get() = mutableUiState

    private val mutablePayrollProviders = MutableLiveData<List<PayrollProviderItem>>()
    val payrollProviders: LiveData<List<PayrollProviderItem>> get() = mutablePayrollProviders

    private val mutableError = MutableLiveData<Event<Throwable>>()
    val error: LiveData<Event<Throwable>> get() = mutableError

    private var searchJob: Job? = null
    /**
     * Term of the most recently started request; a response is kept only while this still equals
     * its own term.
     */
    private var currentTerm: String = ""
    internal var searchResults: List<ResolvedLinkItem>? = null
    /**
     * Read by the item click handler; while it is null, each selection carries no account
     * response.
     */
    internal var payrollProvidersResponse: AccountsResponse? = null

    init {
        searchPayrollProviders("")
    }

    private fun publishProviders(list: List<ResolvedLinkItem>?) {
        // A null list publishes an empty list; a missing id or name becomes an empty string, and
        // logoUrl passes through unchanged.
        mutablePayrollProviders.value = list?.map { PayrollProviderItem(it.value.id.orEmpty(), it.value.name.orEmpty(), it.value.logoUrl) }
            ?: emptyList()
    }

    private fun trackSearchFetched(
        trackedQuery: TrackedSearchQuery?,
        term: String,
        list: List<ResolvedLinkItem>?,
    ) {
        // Blank terms produce no tracked query, so the initial empty search sends no
        // SEARCH_FETCHED event.
        trackedQuery ?: return
        // linkItems keeps only non-blank ids, and loadingTime is the milliseconds since the query
        // was created: created at 1000 and fetched at 1350 gives 350.
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.SEARCH_FETCHED,
            mapOf(
                "term" to term,
                "linkItems" to list?.map { RequestResult(it.value.id, null, null, null) }?.filter { !it.id.isNullOrBlank() },
                "loadingTime" to Timestamp(System.currentTimeMillis()).time - trackedQuery.timestamp.time,
            ),
        )
    }

    fun searchPayrollProviders(term: String) {
        // Only a non-blank term is timestamped and tracked; blank searches still run the request.
        val query = if (term.isNotBlank()) {
            TrackedSearchQuery(term, Timestamp(System.currentTimeMillis()))
        } else {
            null
        }
        query?.run {
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.SEARCH_TERM_UPDATED,
                mapOf("term" to term),
                Belsaro.instance.config,
            )
        }
        // Cancelling the waiting job means only the last call within the delay reaches the use
        // case, so typing "a" then "ab" quickly fires one search for "ab".
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(REQUEST_SEARCH_DELAY) // Debounce
            // Once the delay ends, a later call can no longer cancel this request; the currentTerm
            // check handles that overlap instead.
            searchJob = null
            // If "a" is still in flight when "ab" passes its delay, "ab" overwrites this, so the
            // late "a" response is discarded.
            currentTerm = term
            try {
                val result = searchInteractor.searchPayrollProviders(term)
                if (currentTerm != term) return@launch // Drop results of an outdated search
                trackSearchFetched(query, term, result)
                searchResults = result
                publishProviders(result)
            } catch (e: Throwable) {
                // On failure, searchResults and the published list keep their previous values.
                ErrorHandler.postError(e, mutableError)
            }
        }
    }

    companion object {
        private const val REQUEST_SEARCH_DELAY = 200L
    }
}
