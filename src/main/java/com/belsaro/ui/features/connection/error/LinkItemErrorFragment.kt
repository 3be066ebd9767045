/*
 * Shows the error screen for a failed link-item connection and lets the user recover from it. On
 * view creation the fragment resolves the current account from activity-shared view models and
 * passes the error mapping, link item and account to the error view model. It then renders each
 * state that model publishes: an icon, a title, a message and up to two buttons. Button clicks go
 * to reauthentication, a pay allocation update, revoking access, retrying login, or leaving the
 * screen. How the user leaves depends on hasSingleLinkItem, and each render sends analytics with
 * the shown text.
 */
package com.belsaro.ui.features.connection.error

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.setHidden
import com.belsaro.common.extensions.setUiText
import com.belsaro.common.extensions.showKeyboard
import com.belsaro.data.network.Api
import com.belsaro.data.network.requests.AccountReauthRequest
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroLinkItemLogo
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.connecting.ConnectingState
import com.belsaro.ui.features.connection.paydistribution.getPayDistributionConfigOrNull
import com.belsaro.ui.features.connection.utils.showRevokeAccessSheet
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.reauthAccount
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.navigateFade
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.hasSingleLinkItem
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class LinkItemErrorFragment :
    BaseFragment(),
    BackPressHandler,
    BelsaroComponent {
    /**
     * These getters look the view up through requireView on every access, so using them before
     * onCreateView or after onDestroyView throws, and the surrounding catch blocks pass that to
     * reportException.
     */
    private val navigationBar get() = requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar)
    private val linkItemLogo get() = requireView().findViewById<BelsaroLinkItemLogo>(R.id.linkItemLogo)
    private val errorTypeIconView get() = requireView().findViewById<android.widget.ImageView>(R.id.errorTypeIconView)
    private val errorTitle get() = requireView().findViewById<android.widget.TextView>(R.id.errorTitle)
    private val errorViewErrorText get() = requireView().findViewById<android.widget.TextView>(R.id.errorViewErrorText)
    private val firstButton get() = requireView().findViewById<BelsaroBigButton>(R.id.firstButton)
    private val secondButton get() = requireView().findViewById<BelsaroBigButton>(R.id.secondButton)
    /**
     * The sharedViewModel delegates return instances shared through the activity, so values set by
     * earlier screens, such as the link key and auth code, are readable here.
     */
    private val errorViewModel: LinkItemErrorViewModel by sharedViewModel()
    private val linkItemStateViewModel: AppModel by sharedViewModel()
    private val connectionViewModel: AccountModel by sharedViewModel()
    private val screenModel: ModelsViewModel by sharedViewModel()
    private val networkService: Api by inject()
    private val bottomSheetViewModel: ActionSheetViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = try {
        // If inflating fails, the exception goes to reportException, and its result becomes this
        // method's return value.
        inflater.inflate(R.layout.arg_fragment_link_item_error, container, false)
    } catch (e: Exception) {
        reportException(e)
    }

    override fun onResume() {
        super.onResume()
        view?.showKeyboard()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        try {
            super.onViewCreated(view, savedInstanceState)
            // bindLinkItem pushes the state into errorViewModel before the observers attach;
            // LiveData then delivers the latest state once the view lifecycle is active.
            bindLinkItem()
            observeViewModels()
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun observeViewModels() {
        try {
            errorViewModel.errorState.observe(
                viewLifecycleOwner,
                this@LinkItemErrorFragment::renderErrorState,
            )
            connectionViewModel.accountDeletedLiveData.observe(
                viewLifecycleOwner,
                this@LinkItemErrorFragment::onFinishRequested,
            )
            connectionViewModel.errorLiveData.observe(
                viewLifecycleOwner,
                this@LinkItemErrorFragment::onRetryNavigation,
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun bindLinkItem() {
        try {
            val currentAccountId = linkItemStateViewModel.linkKeyLiveData.value
            // The account is taken from accountLiveData only when its id equals the link key;
            // otherwise the first pdStatus result with that id is used, or null. For example, with
            // link key "a1" and accountLiveData holding "b2", the pdStatus results are searched.
            val account = connectionViewModel.accountLiveData.value?.takeIf { it.id == currentAccountId }
                ?: connectionViewModel.pdStatusLiveData.value?.results?.firstOrNull { it.id == currentAccountId }

            // When an auth code exists, it is paired with its mapped error; otherwise null is
            // passed. Map.getValue throws for a code with no entry, unless the map has a default,
            // and the catch below then also skips the logo binding.
            errorViewModel.updateState(connectionViewModel.authCodeLiveData.value?.let { pdStatus ->
                Pair(pdStatus, linkItemStateViewModel.getErrorMapping().getValue(pdStatus))
            }, linkItem, account)
            linkItemLogo.bindLogo(LinkItemIcon(linkItem.logoUrl, linkItem.name.orEmpty()))
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun renderErrorState(state: LinkItemErrorScreenState) {
        try {
            // With a single link item the bar offers a back arrow, and with several it offers a
            // close button that finishes the activity.
            if (hasSingleLinkItem()) {
                navigationBar.setBackButtonClickListener(this::onBackArrowClick)
            } else {
                navigationBar.setCloseButtonClickListener(this::onCloseClick)
            }
            // Pay-operation availability is observed only when the first button updates pay
            // allocation, because that flag drives only that button's visibility.
            if (state.firstButton?.action is LinkItemErrorAction.UpdatePayAllocation) {
                connectionViewModel.pdOperationsAvailableLiveData.observe(
                    viewLifecycleOwner,
                    this@LinkItemErrorFragment::onPdAvailableChanged,
                )
            }
            errorTypeIconView.setImageResource(state.iconResId)
            errorTitle.setUiText(requireContext(), state.title)
            errorViewErrorText.setUiText(requireContext(), state.message)
            // A null button state hides the button, so a state can show zero, one or two buttons.
            bindButton(firstButton, state.firstButton)
            bindButton(secondButton, state.secondButton)

            // The text is read after setUiText has run, so analytics record the resolved strings
            // rather than resource references.
            trackAccountError(
                errorTitle.text.toString(),
                errorViewErrorText.text.toString(),
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * bindButton sets this button to INVISIBLE and starts the availability check; this callback
     * shows or hides the button once the check's result arrives.
     */
    private fun onPdAvailableChanged(pdAvailable: Boolean) {
        firstButton.isVisible = pdAvailable
    }

    private fun onFinishRequested(event: Event<*>?) {
        // Only a null event or null content returns early. The Boolean's value is not checked
        // after that, so false also leads to an exit.
        val isFinishingRequested = event?.peekContent() as Boolean? ?: return
        // A single link item pops the back stack to the root; otherwise the whole activity
        // finishes.
        when (hasSingleLinkItem()) {
            true -> (requireActivity() as BelsaroMainActivity).popBackStackToRoot()
            false -> requireActivity().finish()
        }
    }

    private fun onCloseClick(view: View) {
        // The segment button is labelled "x" before finishing, which tells this exit apart from
        // the "footer_button" label set on Done.
        Belsaro.instance.segment?.button = "x"
        activity?.finish()
    }

    private fun onBackArrowClick(view: View) {
        activity?.onBackPressed()
    }

    /**
     * A single link item pops back to the list; otherwise the activity finishes. The method
     * returns true in every case, so the back press counts as handled.
     */
    override fun onBackPressed(): Boolean {
        when (hasSingleLinkItem()) {
            true -> (requireActivity() as BelsaroMainActivity).popBackStackToList()
            else -> requireActivity().finish()
        }
        return true
    }

    /**
     * Connection errors are handed to handleErrorEvent together with this screen's destination id
     * and the shared screenModel.
     */
    private fun onRetryNavigation(event: Event<Throwable>) {
        handleErrorEvent(
            event,
            R.id.linkItemErrorFragment,
            screenModel,
        )
    }

    /**
     * The same account connection and pay-distribution fields go to both trackers, as nulls when
     * no account is loaded. Segment also gets the search term, title and message, and publicBi
     * gets the user id.
     */
    private fun trackAccountError(title: String, message: String) {
        val account = connectionViewModel.accountLiveData.value
        Belsaro.instance.segment?.trackScreen(ScreenEvents.ACCOUNT_ERROR_OPEN, mutableMapOf(
            "linkItem" to linkItem.id,
            "accountId" to account?.id,
            "connectionErrorCode" to account?.connection?.errorCode,
            "connectionStatus" to account?.connection?.status?.getString(),
            "payDistributionStatus" to account?.payDistribution?.status?.getString(),
            "payDistributionErrorCode" to account?.payDistribution?.errorCode,
            "frontendError" to linkItemStateViewModel.searchTerm,
            "errorTitle" to title,
            "errorMessage" to message,
        ))
        Belsaro.instance.publicBi?.trackEvent(
            "account error - opened",
            linkItem.id,
            account?.id,
            mutableMapOf(
                "connectionStatus" to account?.connection?.status?.getString(),
                "connectionErrorCode" to account?.connection?.errorCode,
                "payDistributionStatus" to account?.payDistribution?.status?.getString(),
                "payDistributionErrorCode" to account?.payDistribution?.errorCode
            ),
            networkService.userId,
        )
    }

    /**
     * Visibility is set from whether config is null before any other binding, so a hidden button
     * keeps no stale listener setup from this call.
     */
    private fun bindButton(button: BelsaroBigButton, config: LinkItemErrorButtonState?) {
        button.setHidden(config == null)
        config?.let {
            button.type = it.type
            button.text = getString(it.titleResId)
            if (it.action is LinkItemErrorAction.UpdatePayAllocation) {
                // INVISIBLE keeps the button's layout space while the availability check runs;
                // onPdAvailableChanged decides the final visibility.
                button.visibility = View.INVISIBLE
                connectionViewModel.checkPdOperationsAvailable(it.action.linkItemId)
            }
            button.setOnClickListener { view -> onButtonClick(it, view) }
        }
    }

    /**
     * ReauthAccount, UpdatePayAllocation and RevokeAccess carry an account id; Cancel pops to the
     * list, Done finishes the activity, and TryAgain opens login.
     */
    private fun onButtonClick(button: LinkItemErrorButtonState, view: View) {
        try {
            when (val action = button.action) {
                is LinkItemErrorAction.ReauthAccount -> reconnectAccount(action.accountId)
                is LinkItemErrorAction.UpdatePayAllocation -> updatePayAllocation(action.accountId)
                is LinkItemErrorAction.RevokeAccess -> showRevokeAccessSheet(action.accountId)
                LinkItemErrorAction.Cancel -> (requireActivity() as BelsaroMainActivity).popBackStackToList()
                LinkItemErrorAction.Done -> {
                    Belsaro.instance.segment?.button = "footer_button"
                    activity?.finish()
                }
                LinkItemErrorAction.TryAgain -> navigateToLogin()
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun updatePayAllocation(accountId: String) {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.UPDATE_PAY_ALLOCATION_CLICK, mutableMapOf(
                "screen" to "error_screen",
                "accountId" to accountId,
                "linkItem" to linkItem.id,
            )
        )
        // The link state is cleared before opening the connecting screen in its succeeded state.
        connectionViewModel.clearLinkState()
        findNavController().navigateSlideRight(
            R.id.linkItemConnectingFragment,
            bundleOf("LinkItemConnectingConfig" to ConnectingState.SucceededState)
        )
    }

    private fun showRevokeAccessSheet(accountId: String) {
        try {
            // This call takes more arguments than the enclosing private method, so it resolves to
            // the imported top-level function and does not recurse.
            showRevokeAccessSheet(
                this,
                "Account Error",
                bottomSheetViewModel,
                networkService,
                connectionViewModel,
                accountId,
                linkItem
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun navigateToLogin() {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.UPDATE_CONNECTION_CLICK, mutableMapOf(
                "screen" to "error_screen",
                "accountId" to connectionViewModel.accountLiveData.value?.id,
                "linkItem" to linkItem.id,
            )
        )
        // The login screen is opened with no arguments and a fade transition.
        findNavController().navigateFade(R.id.linkItemLoginFragment, null)
    }

    private fun reconnectAccount(accountId: String) {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.RECONNECT_ACCOUNT_CLICKED, mapOf(
                "linkItem" to linkItem.id,
            )
        )
        // The request carries the pay-distribution config for this link item, or null when
        // getPayDistributionConfigOrNull finds none.
        val request = AccountReauthRequest(getPayDistributionConfigOrNull(linkItemStateViewModel, linkItem))
        // The reauth runs in the view model's scope, so it continues after this fragment navigates
        // away.
        connectionViewModel.viewModelScope.launch { connectionViewModel.reauthAccount(accountId, request) }
        // This flag tells the connecting screen that it is showing reauthentication progress.
        val bundle = bundleOf("AccountModel::KEY_IS_REAUTH_PROGRESS_CASE" to true)
        findNavController().navigateSlideRight(
            R.id.linkItemConnectingFragment,
            bundle
        )
    }

    /**
     * This is recomputed on each access. A null accountForLinkItem value throws
     * NullPointerException at the `!!`, and a null dataPartner throws IllegalStateException with
     * the message given here.
     */
    private val linkItem
        get() = linkItemStateViewModel.accountForLinkItemLiveData.value!!.dataPartner
            ?: error("Link item is required in `LinkItemErrorFragment`")
}
