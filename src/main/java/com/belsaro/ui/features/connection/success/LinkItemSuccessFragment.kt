/*
 * Shows the confirmation screen after an item is linked and offers to finish the activity or go
 * back to search for more accounts. Every view model comes from the activity, so the partner
 * session, link key, account errors and search state are shared with the other screens. When the
 * app model publishes a partner session, loadLinkItem writes a UI state into the success view
 * model. Its observer then renders the title and sends the screen-open tracking. Account errors
 * are passed to the common error handler, tagged with this screen's destination id.
 */
package com.belsaro.ui.features.connection.success

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.data.network.Api
import com.belsaro.databinding.ArgFragmentLinkItemSuccessBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isMultiLinkFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class LinkItemSuccessFragment() : BaseFragment(R.layout.arg_fragment_link_item_success), BelsaroComponent, BackPressHandler {

    private val networkSession: Api by inject()
    private val globalStateViewModel: AppModel by activityViewModel()
    private val accountsViewModel: AccountModel by activityViewModel()
    private val searchViewModel: SearchViewModel by activityViewModel()
    private val successViewModel: ConnectionSuccessViewModel by activityViewModel()
    private val navigationViewModel: ModelsViewModel by activityViewModel()
    private val binding: ArgFragmentLinkItemSuccessBinding by viewBinding(ArgFragmentLinkItemSuccessBinding::bind)

    /**
     * Any exception thrown during button setup or observer registration is reported instead of
     * propagating. The search view model is cleared each time the view is created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            setupButtons()
            observeSuccessState()
            observeAccounts()
            successViewModel.stateLiveData.observe(viewLifecycleOwner, ::renderSuccessState)
            searchViewModel.clearSearch()
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * While the connect-more button is offered, this returns false and does not consume the press.
     * Otherwise it finishes the whole activity and reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (shouldShowBackToSearch()) {
            return false
        }
        requireActivity().finish()
        return true
    }

    override fun onResume() {
        super.onResume()
        view?.hideKeyboard()
    }

    /**
     * A configured title replaces the default string only when it is non-null. The connect-more
     * button is removed from layout (GONE) unless shouldShowBackToSearch holds.
     */
    private fun setupButtons() {
        binding.doneButton.text = Belsaro.instance.config.exitButtonTitle ?: getString(R.string.arg_done)
        binding.connectMoreAccountsButton.apply {
            text = Belsaro.instance.config.backToSearchButtonTitle ?: getString(R.string.arg_success_connect_more_accounts)
            setOnClickListener(::onBackToSearchClick)
        }
        binding.doneButton.setOnClickListener(::onDoneClick)
        if (!shouldShowBackToSearch())
            binding.connectMoreAccountsButton.visibility = View.GONE
    }

    private fun observeSuccessState() {
        try {
            globalStateViewModel.accountForLinkItemLiveData.observe(viewLifecycleOwner, ::loadLinkItem)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * The partner id and a fixed screen name are stored on the shared view model so that later
     * tracking calls can read them. A missing partner name becomes an empty string, and the state
     * never carries a subtitle.
     */
    private fun loadLinkItem(partnerSession: PartnerSession) {
        val linkItem = partnerSession.dataPartner
        successViewModel.linkItem = linkItem.id
        successViewModel.screen = "connection_success"
        successViewModel.stateLiveData.value = LinkItemSuccessUiState(
            linkItemName = linkItem.name.orEmpty(),
            titleTextResId = R.string.arg_success_text,
            messageTextResId = null
        )
    }

    private fun observeAccounts() {
        accountsViewModel.errorLiveData.observe(viewLifecycleOwner, ::handleNavigation)
    }

    private fun handleNavigation(event: Event<Throwable>) {
        handleErrorEvent(event, R.id.linkItemSuccessFragment, navigationViewModel)
    }

    /**
     * The item name is passed as the format argument of the title resource. The subtitle view is
     * shown only when a message resource is present. Every state delivered here sends both
     * tracking events, so each re-delivery of the state also counts as another open.
     */
    private fun renderSuccessState(state: LinkItemSuccessUiState) {
        binding.successTitleTextView.text = getString(state.titleTextResId, state.linkItemName)
        if (state.messageTextResId != null) {
            binding.successSubtitleTextView.text = getString(state.messageTextResId)
            binding.successSubtitleTextView.isVisible = true
        } else {
            binding.successSubtitleTextView.isVisible = false
        }
        Belsaro.instance.segment?.trackScreen(ScreenEvents.CONNECTION_SUCCESS_OPEN, mapOf(
            "linkItem" to successViewModel.linkItem,
            "accountId" to globalStateViewModel.linkKeyLiveData.value,
            "type" to "connection_success"
        ))
        Belsaro.instance.publicBi?.trackEvent("success - opened", successViewModel.linkItem, globalStateViewModel.linkKeyLiveData.value, emptyMap(), networkSession.userId)
    }

    /**
     * The exit source is set before finishing so the exit is attributed to the footer button.
     */
    private fun onDoneClick(view: View) {
        Belsaro.instance.segment?.exitSource = "footer_button"
        requireActivity().finish()
    }

    /**
     * Search is cleared only when the config flag is exactly true, because a null flag counts as
     * false. Navigation then goes through the activity's own back handling.
     */
    private fun onBackToSearchClick(view: View) {
        Belsaro.instance.segment?.trackEvent(TrackEvents.BACK_TO_SEARCH_CLICK, mapOf(
            "screen" to successViewModel.screen,
            "linkItem" to successViewModel.linkItem,
            "accountId" to globalStateViewModel.linkKeyLiveData.value
        ), null)

        if (Belsaro.instance.config.searchFromDeepLink == true) {
            searchViewModel.clearSearch()
        }
        requireActivity().onBackPressed()
    }

    /**
     * Both conditions must hold: the account model must be in a multi-link flow and the config
     * flag must allow the button.
     */
    private fun shouldShowBackToSearch(): Boolean {
        return isMultiLinkFlow(accountsViewModel) && Belsaro.instance.config.showBackToSearchButton
    }
}
