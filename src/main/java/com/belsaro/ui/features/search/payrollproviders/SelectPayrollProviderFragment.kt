/*
 * Shows a searchable list of payroll providers and lets the user pick one, or take a "not found"
 * path instead. The list stacks three adapters: a header "other provider" item, the provider
 * results and a footer. The search field's watcher and the view model's LiveData drive visibility,
 * titles and results through the observers set up in observeViewState. Picking a result updates
 * the shared app, account and search models and then navigates to the partner. Choosing "not
 * found" logs an event and then goes either to document upload or to a form, as the screen config
 * decides.
 */
package com.belsaro.ui.features.search.payrollproviders

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.databinding.ArgFragmentSelectPayrollProviderBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.navigateToPartner
import com.belsaro.ui.components.BelsaroEditText
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.search.SearchResultsAdapter
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.features.search.model.SelectPayrollProviderConfig
import com.belsaro.ui.features.search.payrollproviders.model.FooterState
import com.belsaro.ui.features.search.payrollproviders.model.OtherPayrollProviderAdapter
import com.belsaro.ui.features.search.payrollproviders.model.PayrollProviderItem
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.updateAccountState
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.KeyboardDismissScrollListener
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.navigateToDocumentUpload
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Built from the layout id; onViewCreated binds the views and wires the adapters, watcher and
 * observers.
 */
internal class SelectPayrollProviderFragment :
    Fragment(R.layout.arg_fragment_select_payroll_provider), BelsaroComponent {

    private val binding: ArgFragmentSelectPayrollProviderBinding by viewBinding(
        ArgFragmentSelectPayrollProviderBinding::bind
    )
    /**
     * Internal because SearchTextWatcher reads pay settings from it to get the footer threshold.
     */
    internal val globalViewModel by sharedViewModel<AppModel>()
    private val appViewModel by sharedViewModel<AccountModel>()
    private val formsViewModel by sharedViewModel<FormViewModel>()
    private val errorViewModel by sharedViewModel<ModelsViewModel>()
    /**
     * Scoped to this fragment with Koin's viewModel, unlike the activity-shared models around it;
     * internal so the watcher can call its search and set its UI state.
     */
    internal val payrollProviderViewModel by viewModel<PayrollProviderViewModel>()
    private val searchViewModel by sharedViewModel<SearchViewModel>()
    /**
     * The arguments must hold a SelectPayrollProviderConfig under this key; a missing or
     * other-typed value makes the cast throw on first access.
     */
    internal val config by lazy {
        arguments?.get("SelectPayrollProviderConfig") as SelectPayrollProviderConfig
    }
    /**
     * Set in setupSearchField, so reading it before onViewCreated throws.
     */
    internal lateinit var searchEditText: BelsaroEditText
    private lateinit var payrollProviderAdapter: PayrollProviderAdapter
    private lateinit var payrollProviderHeaderAdapter: OtherPayrollProviderAdapter
    private lateinit var payrollProviderFooterAdapter: PayrollProviderListAdapter
    internal lateinit var payrollProvidersRecyclerView: RecyclerView

    /**
     * All three adapters and the recycler view must exist before setupSearchField and
     * observeViewState, because both touch them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupBackButton()

        payrollProviderHeaderAdapter = OtherPayrollProviderAdapter(
            OtherPayrollProviderClickFunction(
                this
            )
        )
        payrollProviderAdapter = PayrollProviderAdapter(
            PayrollProviderItemClickHandler(
                this
            )
        )
        payrollProviderFooterAdapter = PayrollProviderListAdapter(
            OtherPayrollProviderClickReference(
                this
            ),
            SearchAllPayrollProvidersFunction(
                this
            )
        )
        payrollProvidersRecyclerView = binding.payrollProvidersRecyclerView
        // ConcatAdapter shows rows in argument order: header item, then providers, then footer.
        payrollProvidersRecyclerView.adapter =
            ConcatAdapter(payrollProviderHeaderAdapter, payrollProviderAdapter, payrollProviderFooterAdapter)
        // Must follow the recycler view assignment, since the keyboard-dismiss scroll listener is
        // added to it.
        setupSearchField()
        observeViewState()

        Belsaro.instance.segment?.trackScreen(
            ScreenEvents.PAYROLL_PROVIDERS,
            mapOf("formName" to config.formName)
        )

        // A static button text uses the string resource; otherwise the title comes from the app
        // config. The searchState observer passes it to both footer and header.
        payrollProviderViewModel.apply {
            mutableSearchState.value = if (config.isFormButtonTextStatic)
                UiText.Resource(R.string.arg_payroll_provider_select_other)
            else
                UiText.Text(Belsaro.instance.config.otherPayrollProviderTitle)
        }

        // Hands over the accounts response already held by the shared search model.
        payrollProviderViewModel.payrollProvidersResponse =
            searchViewModel.accountsResponse
    }

    /**
     * Every observer uses viewLifecycleOwner, so updates stop when the view is destroyed.
     */
    private fun observeViewState() {
        payrollProviderViewModel.selectedProvider.observe(viewLifecycleOwner,
        Observer<Event<Pair<SearchResultsAdapter.Item, AccountResponse?>>>(::showSearchResult))
        payrollProviderViewModel.selectionTitle.observe(viewLifecycleOwner, Observer(::setTitle))
        payrollProviderViewModel.payrollProviders.observe(viewLifecycleOwner, Observer(::submitProviders))
        payrollProviderViewModel.searchState.observe(viewLifecycleOwner, Observer(::updateFooterTitle))
        payrollProviderViewModel.uiState.observe(viewLifecycleOwner, Observer(::updateFooterState))
        payrollProviderViewModel.error.observe(viewLifecycleOwner, Observer<Event<Throwable>>(::showError))
    }

    private fun setupSearchField() {
        searchEditText = binding.searchProvidersEditText
        val clearImageButton = binding.clearSearchImageButton
        val searchTextWatcher =
            SearchTextWatcher(clearImageButton, this)
        searchEditText.addTextChangedListener(searchTextWatcher)

        // Scrolling the list dismisses the keyboard for the search field.
        payrollProvidersRecyclerView.addOnScrollListener(
            KeyboardDismissScrollListener(
                view, searchEditText
            )
        )

        // Clearing the text fires the watcher, which hides this button and shows both footer
        // items.
        clearImageButton.setOnClickListener(::clearSearchText)
    }

    private fun setupBackButton() {
        binding.navigationBar.setBackButtonClickListener {
            navigateBack(it)
        }
    }

    private fun clearSearchText(v: View) {
        searchEditText.text?.clear()
    }

    private fun setTitle(title: String) {
        binding.titleTextView.text = title
    }


    private fun showError(error: Event<Throwable>) {
        handleErrorEvent(
            error,
            R.id.selectPayrollProviderFragment,
            errorViewModel
        )
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun scrollToTop() {
        payrollProvidersRecyclerView.scrollToPosition(0)
    }

    private fun submitProviders(providers: List<PayrollProviderItem>) {
        // Scrolls to the top once the adapter runs the callback after the new list is submitted.
        payrollProviderAdapter.submitList(providers) {
            scrollToTop()
        }
    }

    /**
     * Example: 4 or more characters with the default threshold gives showAllProviders false, so
     * the footer hides both items and the header shows its "other" item.
     */
    private fun updateFooterState(state: FooterState) {
        payrollProviderFooterAdapter.showAllProviders = state.showAllProviders
        payrollProviderFooterAdapter.showOtherProviders = state.showOtherProviders
        payrollProviderFooterAdapter.notifyDataSetChanged()

        // The header "other" item and the footer's all-providers item are never shown together.
        payrollProviderHeaderAdapter.showOtherItem = !state.showAllProviders
        payrollProviderHeaderAdapter.notifyDataSetChanged()
    }

    private fun updateFooterTitle(title: UiText) {
        payrollProviderFooterAdapter.otherProviderItemTitle = title
        // Only the footer's first item is refreshed for the new title.
        payrollProviderFooterAdapter.notifyItemChanged(0)
        payrollProviderHeaderAdapter.otherItemTitle = title
    }

    private fun showSearchResult(event: Event<Pair<SearchResultsAdapter.Item, AccountResponse?>>) {
        // A handled event is ignored, so nothing is updated and no navigation happens.
        val clickedResult = event.getContentIfNotHandled() ?: return
        // The first value is the picked partner item; the second is an account response that may
        // be null.
        val response = clickedResult.first
        val accountResponse = clickedResult.second
        // Update App and Account ViewModels

        updateAccountState(
            globalViewModel,
            appViewModel,
            searchViewModel,
            response,
            accountResponse,
            clientId = config.scannerlessEmployerId
        )

        // Runs after the account state update.
        navigateToPartner(
            fragment = this,
            appModel = globalViewModel,
            isSlide = false,
            partner = response
        )
    }

    /**
     * The doc-upload branch logs the pay distribution behaviour as formName, while the other
     * branch logs the config's formName.
     */
    internal fun onNotFoundClicked() {
        if (config.isDocUpload) {
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.PAYROLL_PROVIDER_NOT_FOUND_CLICKED,
                mapOf("formName" to globalViewModel.getPayDistribution()?.behaviour)
            )
            navigateToDocumentUpload(globalViewModel, appViewModel, searchViewModel, formsViewModel)
        } else {
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.PAYROLL_PROVIDER_NOT_FOUND_CLICKED,
                mapOf("formName" to config.formName)
            )
            // The form is started with the config's template id before navigating to formFragment.
            formsViewModel.startForm(
                config.formName,
                false,
                "form_link_item",
                null,
                config.templateId
            )

            findNavController().navigateSlideRight(R.id.formFragment)
        }
    }


}
