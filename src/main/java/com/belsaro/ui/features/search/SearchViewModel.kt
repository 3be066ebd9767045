/*
 * Runs a search screen: it turns search-term changes, account status loading and category
 * suggestions into LiveData that the UI observes. A term update either clears the results or
 * starts a coroutine query through the search use cases. Results are mapped to adapter items
 * against the latest accounts response, so each item carries its account's state. While accounts
 * are being fetched, isFetchingAccounts holds back publishing results, and items still in progress
 * cause repeated silent refetches. Category sections come from one LiveData source per category
 * and are emitted only after every category has reported; any coroutine failure goes to
 * errorEvents through ErrorHandler.
 */
package com.belsaro.ui.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.BelsaroLifecycleObserver
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.Api
import com.belsaro.data.network.requests.RequestResult
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.AccountsResponse
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.domain.usecase.search.ResolvedLinkItem
import com.belsaro.domain.usecase.search.SearchUseCases
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem
import com.belsaro.ui.features.search.model.CategoryAndSuggestions
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.global.models.TrackedSearchQuery
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.hasSingleLinkItem
import com.belsaro.ui.utils.notifyStateChanges
import java.sql.Timestamp
import kotlinx.coroutines.launch

internal class SearchViewModel(
    private val belsaroApi: Api,
    internal val searchInteractor: SearchUseCases,
    private val accountsInteractor: AccountUseCase,
) : ViewModel() {
    /**
     * Only cleared here, in clearSearch; nothing else in this class reads or sets it.
     */
    var pendingQuery: String? = null
    /**
     * Holds the latest accounts; the previous value is compared with the next fetch so that
     * changed account states can be reported.
     */
    var accountsResponse: AccountsResponse? = null
    var partnerSession: PartnerSession? = null
    internal var linkItems: List<ResolvedLinkItem> = listOf()
    /**
     * Set by clearSearch for exactly one publishResults call so that hasVisibleResults turns false
     * while searchTerm is still set; publishResults resets it at its end.
     */
    private var isClearing: Boolean = false
    private var searchTerm: String? = null
    private var searchFilter: String? = null
    var hasVisibleResults: Boolean = false
    var hasPendingLoad: Boolean = false
    /**
     * True from the start of fetchAccounts until link items are resolved or a failure occurs;
     * while it is set, publishResults returns without publishing.
     */
    internal var isFetchingAccounts: Boolean = false
    /**
     * Null after clearSearch, which publishResults treats as an empty list.
     */
    private var searchResults: List<ResolvedLinkItem>? = null
    val categorySections = MediatorLiveData<List<CategoryAndSuggestions>>()
    /**
     * Working list that setCategoryLinkItems fills in; categorySections only receives sorted
     * copies of it.
     */
    private var categoryList = ArrayList<CategoryAndSuggestions>()
    private val belsaroInstance = Belsaro.instance
    private var categories = mutableListOf(
        CategoryAndSuggestions.Category.Payroll,
        CategoryAndSuggestions.Category.Employer,
        CategoryAndSuggestions.Category.Gig
    )
    private val _searchResultItems = MutableLiveData<List<SearchResultItem>>()
    private val _inProgressItems = MutableLiveData<List<SearchResultItem>>()
    internal val _loadingLive = MutableLiveData(false)
    private val _errorEvents = MutableLiveData<Event<Throwable>>()

    fun addDefaultCategories() {
        // Categories are skipped when disabled or partner-only, and not rebuilt once added.
        if (!Belsaro.instance.config.showCategories || isPartnerOnly()) return
        // If every category is excluded, categoryList stays empty and categorySections never
        // receives a value.
        if (categorySections.value != null || categoryList.isNotEmpty()) return
        if (Belsaro.instance.config.searchPopularLinkItemsVisible) {
            // Appended last, but its place in the published sections comes from the ordinal sort,
            // not from this order.
            categories.add(CategoryAndSuggestions.Category.Popular)
        }
        categories
            .filter { it.id !in Belsaro.instance.config.excludeCategories }
            .forEach { addCategory(it) }
    }

    private fun addCategory(category: CategoryAndSuggestions.Category) {
        // Starts as not fetched, so publication waits until this category's source delivers.
        categoryList.add(CategoryAndSuggestions(category = category, suggestions = listOf(), hasFetched = false))
        if (category == CategoryAndSuggestions.Category.Popular) {
            // Popular is looked up by the configured item ids; every other category passes its id
            // as the query.
            categorySections.addSource(
                fetchSearchResults(
                    filters = Belsaro.instance.config.searchPopularLinkItems
                )
            ) { suggestedLinkItems ->
                setCategoryLinkItems(linkItems = suggestedLinkItems, category = category)
            }
        } else {
            categorySections.addSource(fetchSearchResults(query = category.id)) { suggestedLinkItems ->
                setCategoryLinkItems(linkItems = suggestedLinkItems, category = category)
            }
        }
    }

    private fun setCategoryLinkItems(
        linkItems: List<ResolvedLinkItem>,
        category: CategoryAndSuggestions.Category
    ) {
        categoryList.find { it.category.id == category.id }?.also { categoryData ->
            categoryData.suggestions = linkItems
            categoryData.hasFetched = true
        }
        // Publish only once every category has received its suggestions
        if (categoryList.all { it.hasFetched }) {
            // Example: with Payroll, Gig and Popular fetched, the sections follow enum ordinal
            // order whatever order the sources answered in.
            categorySections.value = categoryList.toList().sortedBy { it.category.ordinal }
        }
    }

    fun isPartnerOnly(): Boolean {
        // A partner-only setup hides category sections and turns off category items in queries.
        return hasSingleLinkItem() || Belsaro.instance.isMultipleCustomPartners
    }

    val inProgressItems: LiveData<List<SearchResultItem>> = _inProgressItems
    val searchResultItems: LiveData<List<SearchResultItem>> = _searchResultItems
    val loading: LiveData<Boolean> = _loadingLive
    val errorEvents: LiveData<Event<Throwable>> = _errorEvents

    private fun queryCurrentList() {
        // Captures the term at launch so that a later updateSearchTerm can be detected when the
        // results arrive.
        val trimmed = searchTerm
        val tracked = when {
            trimmed.isNullOrBlank() -> null
            else -> TrackedSearchQuery(trimmed, Timestamp(System.currentTimeMillis()))
        }
        viewModelScope.launch {
            try {
                // Searches the configured link items with searchTerm as filters and searchFilter
                // as query.
                val results = searchInteractor.searchLinkItemsByQuery(
                    linkItems = Belsaro.instance.config.linkItems.toList(),
                    filters = searchTerm,
                    query = searchFilter,
                    showCategoryItems = !isPartnerOnly(),
                )
                // Drop results of a query that has been superseded meanwhile
                if (searchTerm != trimmed) return@launch
                searchResults = results
                publishResults(tracked)
            } catch (t: Throwable) {
                postError(t)
            }
        }
    }

    fun fetchAccounts(onLoaded: ((AccountsResponse) -> Unit)?, silent: Boolean) {
        isFetchingAccounts = true
        viewModelScope.launch {
            try {
                // When the app is not resumed, nothing is fetched, onLoaded is not called, and the
                // flag is released so publishing is not blocked.
                if (!BelsaroLifecycleObserver.resumed) {
                    isFetchingAccounts = false
                    return@launch
                }
                val response = accountsInteractor.fetchAccounts()
                // State changes are only reported once a previous response exists, so the first
                // load notifies nothing; a new account is compared with null.
                accountsResponse?.let { previous ->
                    response.results?.forEach { account ->
                        val oldAccount = previous.results?.find { it.id == account.id }
                        notifyStateChanges(account, oldAccount)
                    }
                }
                accountsResponse = response
                // refreshLinkItems may finish in its own coroutine, so onLoaded can run before
                // linkItems is updated.
                refreshLinkItems(silent)
                onLoaded?.invoke(accountsResponse!!)
            } catch (t: Throwable) {
                isFetchingAccounts = false
                postError(t)
            }
        }
    }

    private fun refreshLinkItems(silent: Boolean) {
        val ids = mutableListOf<String>()
        // Only accounts that have a dataPartner contribute ids to the lookup.
        if (accountsResponse?.results.isNullOrEmpty().not()) {
            accountsResponse?.results!!.forEach { account ->
                account.dataPartner?.let { ids.add(it) }
            }
            viewModelScope.launch {
                try {
                    linkItems = searchInteractor.searchLinkItemsByQuery(
                        linkItems = ids,
                        filters = null,
                        query = null,
                        showCategoryItems = true,
                    )
                    // Cleared before publishing, because publishResults would otherwise return
                    // early.
                    isFetchingAccounts = false
                    updateInProgress()
                    // Silent fetches (used for polling) refresh in-progress items but leave the
                    // search results alone.
                    if (!silent) {
                        publishResults()
                    }
                } catch (t: Throwable) {
                    isFetchingAccounts = false
                    postError(t)
                }
            }
        } else {
            isFetchingAccounts = false
            linkItems = emptyList()
            updateInProgress()
            if (!silent) {
                // Passing null publishes without a search tracking event.
                publishResults(null)
            }
        }
    }

    internal fun updateInProgress() {
        val mapped = linkItems.map { toResultItem(it) }
        // Keeps only items whose matching account reports that it requires user action.
        val inProgress = mapped.filter { findAccount(it)?.requiresUserAction() == true }
        _loadingLive.value = false
        _inProgressItems.value = inProgress
        // Each silent fetch ends here again, so fetching repeats as long as any item's partner or
        // pay distribution status remains in progress.
        val needsPolling = inProgress.filter {
            it.partnerStatus?.isInProgress() == true || it.payDistributionStatus?.isInProgress() == true
        }
        if (needsPolling.isNotEmpty()) {
            viewModelScope.launch {
                fetchAccounts(onLoaded = null, silent = true)
            }
        }
    }

    internal fun publishResults(trackedQuery: TrackedSearchQuery? = null) {
        // Results are published once the accounts have been loaded
        if (isFetchingAccounts) return
        // Mapping uses the current accountsResponse, so the same results can show updated account
        // states after a refetch.
        val mapped = (searchResults ?: emptyList()).map { toResultItem(it) }
        // Example: after clearSearch, isClearing makes this false. Otherwise a non-null term makes
        // it true even when there are zero results.
        hasVisibleResults = !isClearing && (searchTerm != null || mapped.isNotEmpty())
        _searchResultItems.value = mapped
        if (trackedQuery != null) {
            // Only queries with a non-blank term carry a trackedQuery. Items with a blank id are
            // dropped, and loadingTime is in milliseconds: a query started at 1000 and published
            // at 1350 reports 350.
            belsaroInstance.segment?.trackEvent(
                event = TrackEvents.SEARCH_FETCHED,
                map = mapOf(
                    "term" to searchTerm,
                    "linkItems" to _searchResultItems.value?.map {
                        RequestResult(
                            it.dataPartner.id,
                            it.partnerErrorCode,
                            it.partnerStatus?.string,
                            it.accountId
                        )
                    }?.filter { !it.id.isNullOrBlank() },
                    "loadingTime" to (Timestamp(System.currentTimeMillis()).time - trackedQuery.timestamp.time)
                ),
                belsaroConfig = null
            )
        }
        isClearing = false
    }

    fun findAccount(it: SearchResultItem): AccountResponse? {
        // Matches on the account's dataPartner against the item's partner id; returns null when no
        // accounts are loaded.
        return accountsResponse?.results?.find { account -> account.dataPartner == it.dataPartner.id }
    }

    internal fun postError(t: Throwable) {
        ErrorHandler.postError(t, _errorEvents)
    }

    /**
     * Returns at once and fills the LiveData later. On failure it is never set, so a category
     * waiting on it keeps the sections unpublished.
     */
    fun fetchSearchResults(query: String? = null, filters: Array<String>? = null): LiveData<List<ResolvedLinkItem>> {
        val results = MutableLiveData<List<ResolvedLinkItem>>()
        viewModelScope.launch {
            try {
                // The caller's query is passed as filters, and the filters array is passed as the
                // link item ids to search.
                results.value = searchInteractor.searchLinkItemsByQuery(
                    linkItems = filters?.toList() ?: emptyList(),
                    filters = query,
                    query = null,
                    showCategoryItems = true,
                )
            } catch (t: Throwable) {
                postError(t)
            }
        }
        return results
    }

    fun updateSearchTerm(searchTerm: String?, searchFilter: String?) {
        this.searchTerm = searchTerm
        this.searchFilter = searchFilter
        if (!searchTerm.isNullOrBlank()) {
            belsaroInstance.publicBi?.trackEvent(
                "search - term updated",
                null,
                null,
                mapOf("term" to searchTerm),
                belsaroApi.userId,
                belsaroInstance.config.linkItems.size == 1
            )
            belsaroInstance.segment?.trackEvent(
                event = TrackEvents.SEARCH_TERM_UPDATED,
                map = mapOf("term" to searchTerm),
                belsaroConfig = belsaroInstance.config
            )
        }
        // With multiple custom partners, a blank term and filter still run a full query instead of
        // clearing.
        if (this.searchTerm.isNullOrBlank() && !belsaroInstance.isMultipleCustomPartners && this.searchFilter.isNullOrBlank()) {
            clearSearch()
        } else {
            queryCurrentList()
        }
    }

    fun clearSearch() {
        searchResults = null
        // Publishing happens before searchTerm is reset, so isClearing is what forces
        // hasVisibleResults false. If accounts are still being fetched, the publish is skipped and
        // isClearing stays set until the next publish.
        isClearing = true
        publishResults()
        searchTerm = null
        searchFilter = null
        pendingQuery = null
    }

    fun toResultItem(linkItem: ResolvedLinkItem): SearchResultItem {
        // The account may be null, in which case the item is mapped without account data.
        val account = accountsResponse?.results?.find { it.dataPartner == linkItem.value.id }
        return SearchResultMapper.toSearchResultItem(linkItem = linkItem, accountResponse = account)
    }
}
