/*
 * Drives a search screen that lists link items and sends the user on to a connection, form, upload
 * or payroll-provider flow. It runs in two modes, chosen by whether the arguments carry a grouping
 * id: a normal search with category suggestions, connected accounts and a restored earlier query,
 * or a search limited to one grouping's items with its own header and input field. onViewCreated
 * resets the shared login state, registers LiveData observers on activity-scoped view models and
 * builds the adapter. Results then flow from SearchViewModel through updateLinkItems into the
 * adapter. Clicks flow back through onSearchItemClick, which either opens an action sheet or
 * stores a PartnerSession or account state and navigates.
 */
package com.belsaro.ui.features.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.TextWatcherAdapter
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.nullIfBlank
import com.belsaro.common.extensions.setHidden
import com.belsaro.common.extensions.showKeyboard
import com.belsaro.data.network.Api
import com.belsaro.di.BelsaroComponent
import com.belsaro.domain.usecase.search.ResolvedLinkItem
import com.belsaro.ui.components.BelsaroEditText
import com.belsaro.ui.components.BelsaroLinkSuggestionsView
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.SearchCallback
import com.belsaro.ui.components.SearchFilterListener
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.LoginViewModel
import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.search.model.SelectPayrollProviderConfig
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.model.FlowType
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.navigateSlideStay
import com.belsaro.ui.navigateToPartner
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.SearchResultDiffCallback
import com.belsaro.ui.utils.KeyboardDismissScrollListener
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.ShadowScrollListener
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.hasSingleLinkItem
import com.belsaro.ui.utils.isOreoOrLater
import com.belsaro.ui.utils.loadPartnerLogo
import com.belsaro.ui.utils.navigateToDocumentUpload
import com.belsaro.ui.utils.updateAccountState
import kotlinx.coroutines.Job
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

/**
 * Views are looked up through requireView() on every access, so these getters only work between
 * onViewCreated and the view's destruction and throw IllegalStateException outside that window.
 */
internal class SearchFragment : BaseFragment(), BackPressHandler, BelsaroComponent, SearchCallback, SearchFilterListener {
    private val navigationBar get() = requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar)
    private val searchEditText get() = requireView().findViewById<BelsaroEditText>(R.id.searchEditText)
    private val groupingSearchEditText get() = requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText)
    private val searchHint get() = requireView().findViewById<android.widget.TextView>(R.id.searchHint)
    private val categoryView get() = requireView().findViewById<BelsaroLinkSuggestionsView>(R.id.categoryView)
    private val groupedLinkItemViewGroup get() = requireView().findViewById<View>(R.id.groupedLinkItemViewGroup)
    private val groupingTitle get() = requireView().findViewById<android.widget.TextView>(R.id.groupingTitle)
    private val groupingSubtitle get() = requireView().findViewById<android.widget.TextView>(R.id.groupingSubtitle)
    private val navBarLinkItemLogo get() = requireView().findViewById<android.widget.ImageView>(R.id.navBarLinkItemLogo)

    companion object Helpers {
        // Argument key for the grouping id; onViewCreated and isGroupingMode read it, and
        // onSearchItemClick writes it when a grouping item is opened.
        const val PARAM_GROUPING_LINK_ITEM_ID = "GROUPING_LINK_ITEM_ID"
    }

    /**
     * Only read here for its userId, which is attached to each publicBi event.
     */
    private val networkConfig: Api by inject()

    /**
     * Activity-scoped models are shared with the other fragments of the same activity and outlive
     * this fragment, so values they hold persist when this screen is shown again.
     */
    internal val searchViewModel: SearchViewModel by activityViewModel()

    private val accountsViewModel: ModelsViewModel by activityViewModel()

    internal val globalModel: AppModel by activityViewModel()

    internal val sessionViewModel: AccountModel by activityViewModel()

    private val formsViewModel: FormViewModel by activityViewModel()

    private val bottomSheetViewModel: ActionSheetViewModel by activityViewModel()

    /**
     * Created only in the onViewCreated branch where apiHost is not empty; otherwise it stays null
     * and updateLinkItems skips the adapter.
     */
    private var linkItemsAdapter: SearchResultsAdapter? = null
    internal var searchJob: Job? = null
    internal var groupingLinkItemId: String? = null
    /**
     * Set in onViewCreated; updateLinkItems uses it on every result update, which LiveData only
     * delivers once the view lifecycle has started, after setup.
     */
    private lateinit var scrollShadow: ShadowScrollListener

    /**
     * Read for analytics, for pendingQuery and for the pin-at-top threshold; null counts as a
     * length of zero.
     */
    var searchTerm: String? = null

    /**
     * Reads the arguments directly, so it agrees with groupingLinkItemId once onViewCreated has
     * copied the same argument.
     */
    internal val isGroupingMode: Boolean get() = arguments?.getString(PARAM_GROUPING_LINK_ITEM_ID) != null

    /**
     * In grouping mode the header's input field replaces the main one, which showGroupingHeader
     * hides; every text, focus and keyboard call below goes through this getter.
     */
    private val activeSearchEditText: EditText
        get() = if (isGroupingMode) groupingSearchEditText else searchEditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.arg_fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any exception stops the rest of the setup, including the screen-open analytics, and goes
        // to the exception handler.
        try {
            super.onViewCreated(view, savedInstanceState)
            // Must be set before configureNavigationBar runs, because that method reads it to
            // choose between the back and close buttons.
            groupingLinkItemId = arguments?.getString(PARAM_GROUPING_LINK_ITEM_ID)

            // The login and MFA models are activity-scoped, so field values, states, touched flags
            // and MFA values left by an earlier connection are cleared before a new item can be
            // picked.
            val loginViewModel = activityViewModel<LoginViewModel>().value
            loginViewModel.values.clear()
            loginViewModel.fieldStates.clear()
            loginViewModel.touchedFields.clear()
            loginViewModel.mfaValues.clear()
            activityViewModel<ImageListViewModel>().value.clear()

            observeConnectedAccounts()
            observeNavigationEvents()
            observeSearchResults()
            observeSuggestions()
            configureNavigationBar()

            // Set to true only when pay distribution is enabled and the device is Oreo or later;
            // updateLinkItems needs both this and hasVisibleResults to show the can't-find item.
            searchViewModel.hasPendingLoad = globalModel.getPayDistribution()
                ?.enabled == true && isOreoOrLater()
            // Clears any account selected before, so the next click starts from an empty
            // selection.
            globalModel.accountLiveData.value = null

            val groupingLinkItemISd = groupingLinkItemId
            if (groupingLinkItemISd != null) {
                ViewCompat.setTranslationZ(view, 0.5F)
                // Restrict the search to the link items of the selected grouping
                searchViewModel.updateSearchTerm(null, groupingLinkItemISd)
                // The grouping branch skips the pending-account observer, the default categories,
                // the account fetch and the restored query, all of which apply only to the normal
                // search.
                globalModel.isPaymentFlowStarted = true
            } else {
                observePendingAccounts()
                searchViewModel.addDefaultCategories()
                searchViewModel.fetchAccounts(null, false)
                navigationBar.setConnectedAccountsVisibility(true)
                observeAccountSelection()
                // Restores the query saved by onSearchItemClick before navigating away. With
                // multiple custom partners this also runs when pendingQuery is null, which sets
                // empty text and searches with a null term.
                if (!searchViewModel.pendingQuery.isNullOrBlank() || Belsaro.instance.isMultipleCustomPartners) {
                    // The clear-button watcher is added later, so setupSearchClearButton's first
                    // direct call is what shows or hides the button for this restored text.
                    activeSearchEditText.setText(searchViewModel.pendingQuery)
                    searchViewModel.updateSearchTerm(searchViewModel.pendingQuery, null)
                }
            }
            scrollShadow = ShadowScrollListener(
                requireView().findViewById<RecyclerView>(R.id.linkItemsRecyclerView),
                requireView().findViewById<ConstraintLayout>(R.id.shadowLine)
            )

            // Everything in this block, the adapter, header, watchers and recycler, is skipped
            // when apiHost is empty, while the scroll shadow above and the analytics below still
            // run.
            val apiHost = Belsaro.instance.config.apiHost
            if (apiHost != "") {
                linkItemsAdapter = SearchResultsAdapter(
                    globalModel,
                    ::onSearchItemClick,
                    ::onCantFindLinkItem,
                    Belsaro.instance.config.cantFindLinkItemTitle
                )
                if (isGroupingMode) {
                    // Reads the PartnerSession that onSearchItemClick stored before navigating
                    // with the grouping id.
                    showGroupingHeader(searchViewModel.partnerSession)
                } else {
                    groupedLinkItemViewGroup.visibility = View.GONE
                    searchHint.text = Belsaro.instance.config.searchInputPlaceholder
                        ?: getString(R.string.arg_search_placeholder)
                }

                // This inner catch lets setupRecyclerView and the state reset still run when the
                // watchers fail to attach.
                try {
                    activeSearchEditText.addTextChangedListener(SearchQueryWatcher(this))
                    setupSearchClearButton()
                } catch (exception: Exception) {
                    exceptionHandler.captureException(exception.message, exception)
                }
                setupRecyclerView()
                // Clears the current account and link state each time the screen is set up, after
                // the adapter is attached.
                with(sessionViewModel) {
                    accountLiveData.value = null
                    globalModel.accountForLinkItemLiveData.value = null
                    clearLinkState()
                }
            }

            // Reached only when nothing above threw, so a failed setup sends no screen-open
            // events.
            Belsaro.instance.segment?.trackScreen(ScreenEvents.SEARCH, null)
            Belsaro.instance.publicBi?.trackEvent(
                "search - opened", null, null, emptyMap(), networkConfig.userId
            )
        } catch (exception: Exception) {
            exceptionHandler.captureException(exception.message, exception)
        }
    }

    private fun observePendingAccounts() {
        // Each true value refetches accounts through onPendingAccountsRequested; false does
        // nothing.
        searchViewModel.loading.observe(viewLifecycleOwner) { areAnyPendingAccounts ->
            onPendingAccountsRequested(areAnyPendingAccounts)
        }
    }

    private fun observeAccountSelection() {
        globalModel.accountsLoaded.observe(viewLifecycleOwner) {
            onConnectedAccountsRequested(it)
        }
    }

    private fun observeSuggestions() {
        // Null values are ignored; each non-null list replaces the suggestions and registers this
        // fragment again as the click listener.
        searchViewModel.categorySections.observe(viewLifecycleOwner) { suggestions ->
            if (suggestions != null) {
                categoryView.setSuggestionsAndShowComponent(suggestions)
                categoryView.setClickListener(this)
            }
        }
    }

    private fun observeSearchResults() {
        try {
            searchViewModel.searchResultItems.observe(viewLifecycleOwner) { itemList ->
                updateLinkItems(itemList)
            }
        } catch (exception: Exception) {
            exceptionHandler.captureException(exception.message, exception)
        }
    }

    private fun observeNavigationEvents() {
        searchViewModel.errorEvents.observe(viewLifecycleOwner) {
            // Error events are handled with listFragment as the destination id and with the
            // accounts model.
            handleErrorEvent(it, R.id.listFragment, accountsViewModel)
        }
    }

    private fun observeConnectedAccounts() {
        searchViewModel.inProgressItems.observe(viewLifecycleOwner) {
            showConnectedAccounts(it)
        }
    }

    private fun configureNavigationBar() {
        try {
            // groupingLinkItemId and isGroupingMode come from the same argument, so when the id is
            // set the first disjunct is always false. The back button then shows only when the
            // grouping has more than one item, e.g. a single-item grouping or a normal search both
            // get the close button.
            val showBackButton = groupingLinkItemId != null &&
                    !((!isGroupingMode && Belsaro.instance.isMultipleCustomPartners)
                            || (isGroupingMode && hasSingleLinkItem()))

            if (showBackButton) {
                navigationBar.setBackButtonClickListener { onBackButtonClicked() }
            } else {
                navigationBar.setCloseButtonClickListener { onCloseClicked() }
            }
        } catch (exception: Exception) {
            exceptionHandler.captureException(exception.message, exception)
        }
    }

    private fun setupRecyclerView() {
        val view = requireView().findViewById<RecyclerView>(R.id.linkItemsRecyclerView)
        // One-column vertical grid, not reversed.
        view.layoutManager =
            SafeGridLayoutManager(view.context, 1, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.linkItemsRecyclerView).adapter =
            linkItemsAdapter
        // The dismiss listener is tied to searchEditText, not activeSearchEditText.
        view.addOnScrollListener(KeyboardDismissScrollListener(getView(), searchEditText))
    }

    private fun setupSearchClearButton() {
        // Reads activeSearchEditText at call time, so it follows the field for the current mode;
        // null or blank text such as "   " hides the button.
        val setShowClearButton = {
            val text = activeSearchEditText.text
            requireView().findViewById<ImageButton>(R.id.searchClearButton)
                .setHidden(text == null || text.isBlank())
            Unit
        }

        activeSearchEditText.addTextChangedListener(TextWatcherAdapter {
            setShowClearButton()
        })
        // Sets the initial state straight away, since the watcher only reacts to later edits.
        setShowClearButton()

        requireView().findViewById<ImageButton>(R.id.searchClearButton)
            .setOnClickListener {
                onClearButtonClicked()
            }
    }

    /**
     * Only used in grouping mode. It aligns the clear button's top and bottom with the grouping
     * input, sets it arg_32dp from the parent's end and swaps in the grouping icon.
     */
    private fun applyClearButtonConstraints() {
        val constraintSet = ConstraintSet()
        val constraintLayout = requireView().findViewById<ConstraintLayout>(R.id.searchLayout)
        // clone copies the layout's current constraints, so applyTo changes only the three
        // connections set below.
        constraintSet.clone(constraintLayout)

        constraintSet.connect(requireView().findViewById<ImageButton>(R.id.searchClearButton).id,
            ConstraintSet.TOP, requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText).id, ConstraintSet.TOP)
        constraintSet.connect(requireView().findViewById<ImageButton>(R.id.searchClearButton).id,
            ConstraintSet.BOTTOM, requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText).id, ConstraintSet.BOTTOM)
        constraintSet.connect(
            requireView().findViewById<ImageButton>(R.id.searchClearButton).id,
            ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END,
            resources.getDimensionPixelOffset(R.dimen.arg_32dp)
        )

        constraintSet.applyTo(constraintLayout)
        requireView().findViewById<ImageButton>(R.id.searchClearButton)
            .setImageResource(R.drawable.arg_ic_grouping_search_clear)
    }

    private fun showGroupingHeader(session: PartnerSession?) {
        try {
            // The title falls back from longName to name to an empty string, and the subtitle and
            // hint are built from the same value.
            val partnerProfile = session?.dataPartner?.longName ?: session?.dataPartner?.name ?: ""
            groupedLinkItemViewGroup.visibility = View.VISIBLE
            groupingTitle.text = partnerProfile
            groupingSubtitle.text = session?.dataPartner?.groupingDescription ?:
                    getString(R.string.arg_grouping_link_item_subtitle, partnerProfile)
            groupingSearchEditText.hint = getString(R.string.arg_search_platform_placeholder, partnerProfile)
            searchEditText.visibility = View.GONE
            searchHint.visibility = View.GONE
            applyClearButtonConstraints()
            session?.dataPartner?.let { linkItem ->
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        navBarLinkItemLogo.visibility = View.VISIBLE
                        navBarLinkItemLogo.loadPartnerLogo(linkItem)
                    } catch (exception: Exception) {
                        exceptionHandler.captureException(exception.message, exception)
                    }
                }, 100)
            }

            requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText)
                .setOnFocusChangeListener { view1, hasFocus ->
                    onSearchFocusChanged(view1, hasFocus)
                }
        } catch (exception: Exception) {
            exceptionHandler.captureException(exception.message, exception)
        }
    }

    /**
     * Rank is the 1-based position in the current results by equality, e.g. the third item gives
     * 3; a missing list or an item not found gives null.
     */
    private fun getLinkItemRank(linkItem: SearchResultsAdapter.Item): Int? {
        val rank = searchViewModel.searchResultItems.value?.indexOf(linkItem)
        return if (rank == null || rank == -1)
            null
        else
            rank + 1
    }

    private fun clearSearchInput() {
        // When the field already has focus, clearing is the only step; otherwise it also takes
        // focus, fires its click handler and opens the keyboard.
        activeSearchEditText.text?.clear()
        if (!activeSearchEditText.hasFocus()) {
            activeSearchEditText.requestFocus()
            activeSearchEditText.callOnClick()
            activeSearchEditText.showKeyboard()
        }
    }

    private fun handleNoLinkItemFlow() {
        // A null mode is reported as a message and nothing else happens; modes not matched below
        // also do nothing.
        val flow = globalModel.getPayDistributionMode()
        if (flow == null) {
            exceptionHandler.captureMessage("A client customisation with an unsupported no_link_item_flow.behaviour value has been detected")
            return
        }

        when (flow) {
            // Runs only if a callback is configured. It receives the current input text, then the
            // keyboard is hidden and the activity finishes; with no callback the click has no
            // effect.
            FlowType.CALLBACK ->
                Belsaro.instance.config.onCantFindLinkItemClicked?.let { callback ->
                    callback(activeSearchEditText.text.toString())
                    view?.hideKeyboard()
                    activity?.finish()
                }
            FlowType.INCOME_SOURCE_FORM -> {
                // Behaviour and template both fall back to empty strings; the form is started on
                // the shared forms model before navigating, so formFragment finds it ready.
                val branchName = globalModel.getPayDistribution()?.behaviour ?: ""
                val formTemplateUri = globalModel.getPayDistribution()?.template ?: ""
                formsViewModel.startForm(
                    branchName,
                    false,
                    "form_link_item",
                    null,
                    formTemplateUri
                )
                findNavController().navigateSlideRight(R.id.formFragment, null)
            }
            FlowType.DOC_UPLOAD_FORM -> {
                navigateToDocumentUpload(globalModel, sessionViewModel, searchViewModel, formsViewModel)
            }
            FlowType.PAYROLL_PROVIDER_SELECTION_WITH_INCOME_SOURCE_FORM, FlowType.PAYROLL_PROVIDER_SELECTION_WITH_DOC_UPLOAD_FORM -> {
                // Both payroll modes go to provider selection; the second constructor flag is true
                // only for the doc-upload variant, e.g. WITH_INCOME_SOURCE_FORM passes false.
                findNavController().navigateSlideRight(R.id.action_searchFragment_to_selectPayrollProviderFragment,
                    bundleOf(
                        "SelectPayrollProviderConfig" to
                                SelectPayrollProviderConfig(
                                    flow.id,
                                    flow == FlowType.PAYROLL_PROVIDER_SELECTION_WITH_DOC_UPLOAD_FORM,
                                    globalModel.getPayDistribution()?.template ?: "",
                                    null,
                                    false
                                )
                    )
                )
            }
            else -> Unit
        }
    }

    /**
     * The event is sent before the keyboard is hidden and the flow is dispatched; a failure
     * anywhere goes to the exception handler.
     */
    private fun onCantFindLinkItem() {
        try {
            Belsaro.instance.run {
                segment?.trackEvent(TrackEvents.CANT_FIND_YOUR_EMPLOYER_CLICKED,
                    mapOf(
                        "term" to searchTerm.nullIfBlank(),
                        "noResultsFlow" to globalModel.getPayDistribution()?.behaviour
                    ))
            }
            view?.hideKeyboard()
            handleNoLinkItemFlow()
        } catch (exception: Exception) {
            exceptionHandler.captureException(exception.message, exception)
        }
    }

    /**
     * The order matters: keyboard hidden, search state cleared, then one back-stack entry popped,
     * after which it returns true.
     */
    override fun onBackPressed(): Boolean {
        view?.hideKeyboard()
        searchViewModel.clearSearch()
        findNavController().popBackStack()
        return true
    }

    override fun onSearchQuery(linkItem: ResolvedLinkItem, analyticMetadata: String) {
        // Resolved suggestions are turned into adapter items, and the metadata becomes the
        // analytics tab.
        onSearchItemClick(searchViewModel.toResultItem(linkItem), analyticMetadata)
    }

    override fun onSearchFilterSelected(linkItem: SearchResultsAdapter.Item) {
        // Filter picks skip only the LINK_ITEM_CLICKED event in the second branch; publicBi is
        // still tracked, and the first branch tracks its events anyway.
        onSearchItemClick(linkItem, skipAnalytics = true)
    }

    private fun onSearchItemClick(
        linkItem: SearchResultsAdapter.Item,
        analyticMetadata: String? = null,
        skipAnalytics: Boolean = false
    ) {
        // Items that are neither a grouping nor integrated open a Continue/Cancel action sheet
        // rather than navigating; everything else is handled in the else branch.
        if (!linkItem.dataPartner.grouping && !linkItem.dataPartner.hasIntegration) {
            view?.hideKeyboard()
            val rank = getLinkItemRank(linkItem)
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.LINK_ITEM_CLICKED,
                mapOf(
                    "term" to searchTerm.nullIfBlank(),
                    "linkItem" to linkItem.dataPartner.id,
                    "rank" to rank,
                    "scannerlessFlow" to true
                )
            )
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.SCANNERLESS_LINK_ITEM_ACTION_SHEET_OPENED,
                mapOf("linkItem" to linkItem.dataPartner.id)
            )
            val context = requireContext()
            // The sheet's items and title are put into the shared view model before
            // ModalBottomSheet is shown, so the sheet has content to display.
            bottomSheetViewModel.show(
                listOf(
                    ActionSheetItem(
                        getString(R.string.arg_continue),
                        onAction = ContinueLinkItemAction(
                            linkItem,
                            this
                        ),
                        type = ButtonStyle.PRIMARY
                    ),
                    ActionSheetItem(
                        context.getString(R.string.arg_cancel),
                        onAction = CancelLinkItemAction(
                            linkItem
                        ),
                        type = ButtonStyle.SECONDARY
                    )
                ),
                linkItem.dataPartner.name.orEmpty(),
                "Connect to your payroll account by logging in to your payroll provider."
            )
            ModalBottomSheet().show(parentFragmentManager, null)
        } else {
            try {
                // Saved so that onViewCreated and onResume restore this query when the user
                // returns to the normal search.
                searchViewModel.pendingQuery = searchTerm
                val rank = getLinkItemRank(linkItem)
                if (!skipAnalytics) {
                    // A blank or null tab is recorded as "search"; otherwise it is lowercased with
                    // the default locale, e.g. "Popular" becomes "popular".
                    val analyticTab = if (analyticMetadata.isNullOrBlank()) {
                        "search"
                    } else analyticMetadata.lowercase(Locale.getDefault())

                    Belsaro.instance.segment?.trackEvent(
                        TrackEvents.LINK_ITEM_CLICKED,
                        mapOf(
                            "term" to searchTerm.nullIfBlank(),
                            "linkItem" to linkItem.dataPartner.id,
                            "rank" to rank,
                            "suggestionsTab" to analyticTab
                        )
                    )
                }

                Belsaro.instance.publicBi?.trackEvent(
                    "search - link item selected",
                    null,
                    null,
                    searchTerm.nullIfBlank()?.let { mapOf("term" to it) } ?: emptyMap(),
                    networkConfig.userId
                )

                // A grouping item stores its PartnerSession for showGroupingHeader and passes its
                // id under the key that puts the destination into grouping mode.
                if (linkItem.dataPartner.grouping) {
                    val bundle = Bundle()
                    bundle.putString(PARAM_GROUPING_LINK_ITEM_ID, linkItem.dataPartner.id)
                    searchViewModel.partnerSession = PartnerSession(
                        linkItem.dataPartner,
                        linkItem.loginHint,
                        linkItem.partnerStatus,
                        linkItem.partnerErrorCode,
                        linkItem.accountId,
                        linkItem.payDistributionStatus,
                        linkItem.payDistributionError
                    )
                    findNavController().navigateSlideStay(R.id.listFragment, bundle)
                } else {
                    // The account found for the item feeds updateAccountState before
                    // navigateToPartner runs, so the partner flow sees the selected account.
                    val accountResponse = searchViewModel.findAccount(linkItem)
                    updateAccountState(
                        globalModel,
                        sessionViewModel,
                        searchViewModel,
                        linkItem,
                        accountResponse,
                        handler = exceptionHandler
                    )

                    view?.hideKeyboard()
                    navigateToPartner(
                        this,
                        globalModel,
                        false,
                        linkItem
                    )
                }
            } catch (exception: Exception) {
                exceptionHandler.captureException(exception.message, exception)
            }
        }
    }

    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        // Only gaining focus changes the layout. Title and subtitle are removed from searchLayout,
        // and losing focus does not add them back.
        if (hasFocus) {
            activeSearchEditText.showKeyboard()
            requireView().findViewById<ConstraintLayout>(R.id.searchLayout)
                .removeView(groupingTitle)
            requireView().findViewById<ConstraintLayout>(R.id.searchLayout)
                .removeView(groupingSubtitle)

            val constraintSet = ConstraintSet()
            with(constraintSet) {
                clone(requireView().findViewById<ConstraintLayout>(R.id.searchLayout))
                // The old top constraint is cleared first so the input can be pinned to the
                // parent's top with an arg_8dp margin, spanning the full width.
                clear(
                    requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText).id,
                    ConstraintSet.TOP
                )
                connect(
                    requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText).id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    resources.getDimensionPixelOffset(R.dimen.arg_8dp)
                )
                connect(
                    requireView().findViewById<BelsaroEditText>(R.id.groupingSearchEditText).id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT
                )
                connect(
                    groupingSearchEditText.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT
                )
                applyTo(requireView().findViewById<ConstraintLayout>(R.id.searchLayout))
            }

            // Animates bounds changes under searchRoot with ChangeBounds.
            TransitionManager.beginDelayedTransition(
                requireView().findViewById<ConstraintLayout>(R.id.searchRoot),
                ChangeBounds()
            )
        }
    }

    private fun showConnectedAccounts(list: List<SearchResultsAdapter.Item>) {
        // Each account is paired with whether pay distribution is enabled for its partner, and
        // this fragment handles clicks on them.
        requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar).setConnectedAccounts(
            list.map { accountItem ->
                accountItem to isPayDistributionEnabled(
                    globalModel,
                    accountItem.dataPartner
                )
            }
        )
        requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar).setConnectedAccountClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // In grouping mode focus and keyboard are dropped on each resume; the input only opens the
        // keyboard when the user focuses it.
        if (isGroupingMode) {
            activeSearchEditText.clearFocus()
            view?.hideKeyboard()
        } else {
            // With a restored query and a single custom partner, the categories are hidden and the
            // text is kept. Otherwise the input is cleared and focused, which with multiple custom
            // partners also wipes the query restored in onViewCreated.
            if (!searchViewModel.pendingQuery.isNullOrBlank() &&
                !Belsaro.instance.isMultipleCustomPartners) {
                requireView().findViewById<BelsaroLinkSuggestionsView>(R.id.categoryView).visibility = View.GONE
            } else {
                clearSearchInput()
                activeSearchEditText.requestFocus()
                Belsaro.instance.segment?.trackEvent(TrackEvents.SEARCH_FOCUS)
                view?.showKeyboard()
            }
        }
    }

    private fun onClearButtonClicked() {
        Belsaro.instance.segment?.trackEvent(TrackEvents.SEARCH_CLEARED)
        clearSearchInput()
    }

    private fun onCloseClicked() {
        with(Belsaro.instance) {
            // The button is recorded as "x" before the keyboard is hidden and the activity
            // finishes.
            segment?.button = "x"
        }
        view?.hideKeyboard()
        activity?.finish()
    }

    private fun onBackButtonClicked() {
        // Goes through the activity's back handling rather than popping the back stack directly.
        requireActivity().onBackPressed()
    }

    private fun onPendingAccountsRequested(areAnyPendingAccounts: Boolean) {
        // Refetches accounts only on true; the callback passes the result to setPdStatus.
        if (areAnyPendingAccounts) {
            searchViewModel.fetchAccounts({ accounts ->
                sessionViewModel.setPdStatus(accounts)
            }, false)
        }
    }

    private fun onConnectedAccountsRequested(b1: Boolean) {
        if (b1) {
            searchViewModel.fetchAccounts({ accounts ->
                sessionViewModel.setPdStatus(accounts)
            }, false)
        }
    }

    private fun updateLinkItems(itemList: List<SearchResultsAdapter.Item>) {
        // Counts the characters of the term; the can't-find item is pinned first only when there
        // are at least the configured count, or 5 without config, and the config flag is on. E.g.
        // "acme" has 4, so it is not pinned by default.
        val groups = searchTerm?.length ?: 0
        val config = globalModel.paySettingsLiveData.value?.search
        val canShowCantFindItemAtTop = groups >= (config?.pinMissingEmployerItemAtTopMinCharacterCount ?: 5) && Belsaro.instance.config.showCantFindLinkItemAtTop
        linkItemsAdapter?.let {
            it.showCantFindItem = searchViewModel.hasPendingLoad && searchViewModel.hasVisibleResults
            it.cantFindItemFirst = canShowCantFindItemAtTop
            // The diff compares against the adapter's old list, so it must be computed before
            // items is replaced; the new list is then set before dispatch so the adapter's counts
            // match.
            val diffResult = DiffUtil.calculateDiff(SearchResultDiffCallback(newList = itemList, oldList = it.items))
            it.items = itemList
            diffResult.dispatchUpdatesTo(it)
            it.notifyDataSetChanged()
        }

        // Each result update resets the shadow alpha to 0.
        scrollShadow.updateShadowAlpha(0)
    }

}
