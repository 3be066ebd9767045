/*
 * Shows the outcome screen after a pay distribution attempt. The outcome is either full success or
 * partial success, where only one of the bank or card setups went through. Each session emitted by
 * the shared app model's accountForLinkItemLiveData goes to updateSuccessState. That method stores
 * ids on the screen's own view model and posts a PayDistributionSuccessUiState. The uiState
 * observer then binds the views and sends analytics. Close, done, back and back-to-search actions
 * either finish the activity or return to the link list or search, depending on whether a
 * multi-link flow is active.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.resolveText
import com.belsaro.common.extensions.applyVisible
import com.belsaro.common.extensions.screenRect
import com.belsaro.common.extensions.setClickableParts
import com.belsaro.common.extensions.setUiText
import com.belsaro.data.network.Api
import com.belsaro.databinding.ArgFragmentPayDistributionSuccessBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.features.connection.paydistribution.models.PartialPdResult
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.buildErrorMessage
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isMultiLinkFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class PayDistributionSuccessFragment :
    BaseFragment(R.layout.arg_fragment_pay_distribution_success), BackPressHandler, BelsaroComponent {
    /**
     * Used only for its userId, which is copied into the screen view model and passed to every BI
     * event sent here.
     */
    private val apiClient: Api by inject()
    private val binding: ArgFragmentPayDistributionSuccessBinding by viewBinding(ArgFragmentPayDistributionSuccessBinding::bind)
    private val globalViewModel: AppModel by sharedViewModel()
    private val appViewModel: AccountModel by sharedViewModel()
    private val searchViewModel: SearchViewModel by sharedViewModel()
    /**
     * Scoped to this fragment, unlike the shared models. It holds linkItemId, accountId, screen
     * and userId, which the tracking and click handlers read after updateSuccessState has filled
     * them.
     */
    private val reviewViewModel: PayDistributionSuccessViewModel by viewModel()
    internal val navigationViewModel: ModelsViewModel by sharedViewModel()

    override fun onResume() {
        super.onResume()
        view?.screenRect()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A thrown exception is reported, not rethrown. Any setup step after the failing one is
        // skipped: if loadClientLogo throws, the close listener and the uiState observer are never
        // registered.
        try {
            super.onViewCreated(view, savedInstanceState)

            setupDoneButton()
            observeErrors()
            observeStatus()
            loadClientLogo()
            setupCloseButton()

            // updateSuccessState fills uiState with postValue, so binding runs on a later
            // main-thread pass, not inside the status observer.
            reviewViewModel.uiState.observe(viewLifecycleOwner) { state ->
                onSuccessState(state)
            }

            searchViewModel.clearSearch()
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * When back-to-search is enabled, returning false leaves the back press unhandled by this
     * screen. Otherwise the whole activity is finished and the press counts as consumed.
     */
    override fun onBackPressed(): Boolean {
        return if (shouldShowBackToSearch()) {
            false
        } else {
            activity?.finish()
            true
        }
    }

    @Suppress("DuplicatedCode")
    private fun setupDoneButton() {
        // A missing company name becomes an empty string, so the button text is still formatted
        // rather than failing.
        val clientName = CompanyNameUtils.companyName(Belsaro).orEmpty()
        binding.doneButton.text = getString(R.string.arg_dds_back_to, clientName)
        binding.doneButton.setOnClickListener(::onDoneClick)
    }

    private fun loadClientLogo() {
        val squareLogoUrl = Belsaro.instance.config.squareLogoUrl
        // With no square logo configured, a bundled placeholder image is shown instead of loading
        // one.
        if (squareLogoUrl != null) {
            binding.clientLogo.bindLogo(LinkItemIcon(squareLogoUrl, CompanyNameUtils.companyName(Belsaro).orEmpty()))
        } else {
            binding.clientLogo.setImageResource(R.drawable.arg_client_placeholder)
        }
    }

    private fun setupCloseButton() {
        binding.navigationBar.setCloseButtonClickListener(::onCloseClick)
    }

    private fun shouldShowBackToSearch(): Boolean {
        // Both are needed: a multi-link flow and the config flag. Either one alone keeps the
        // back-to-search option off.
        return isMultiLinkFlow(appViewModel) && Belsaro.instance.config.showBackToSearchButton
    }

    private fun bindSuccessState(successState: PayDistributionSuccessUiState) = with(binding) {
        successTitleTextView.setUiText(requireContext(), successState.title)

        // A null message hides the subtitle; this branch never sets its visibility back to shown.
        if (successState.message != null) {
            successSubtitleTextView.setUiText(requireContext(), successState.message)
        } else {
            successSubtitleTextView.isVisible = false
        }

        // A partial error switches the icon, shows the success and failure boxes, and adds contact
        // text whose link part opens ErrorDetailsAction with the whole state.
        if (successState.partialError != null) {
            iconView.setImageResource(R.drawable.arg_ic_big_icon_partial)

            partialSuccessBoxes.isVisible = true

            partialSuccessLabel.setUiText(requireContext(), successState.partialError.successTitle)

            partialFailureLabel.setUiText(requireContext(), successState.partialError.failureTitle)

            partialSuccessContactDetailsLabel.applyVisible {
                val fullText = getString(
                    R.string.arg_pd_partial_error_contact,
                    CompanyNameUtils.companyName(Belsaro).orEmpty()
                )
                // This is the portion of fullText that setClickableParts pairs with the action.
                val linkPart = getString(R.string.arg_pd_partial_error_contact_link_part)
                setClickableParts(
                    fullText,
                    listOf(linkPart to ErrorDetailsAction(this@PayDistributionSuccessFragment, successState))
                )
            }
        } else {
            iconView.setImageResource(R.drawable.arg_ic_big_icon_success)
        }

        // The connect-more button is only configured on full success. In the partial case it keeps
        // whatever visibility the layout gives it and gets no click listener.
        if (successState.partialError == null) {
            with(binding.connectMoreAccountsButton) {
                isVisible = shouldShowBackToSearch()
            }

            binding.connectMoreAccountsButton.setOnClickListener(::onBackToSearchClick)
        }
    }

    private fun updateSuccessState(session: PartnerSession) {
        // Set before the state is built, so failureReason can include the user id.
        reviewViewModel.userId = apiClient.userId
        reviewViewModel.run {
            val linkItem = session.dataPartner
            val partnerName = CompanyNameUtils.companyName(Belsaro).orEmpty()
            val account = appViewModel.accountLiveData.value
            val pdOperationsAvailable = globalViewModel.payDistributionModel
            // The error mapping must already be loaded: a null value throws here. getValue below
            // also throws if the partial result's code has no entry.
            val errorMapping = globalViewModel.errorMappingLiveData.value!!
            val isPaymentFlowStarted = globalViewModel.isPaymentFlowStarted

            linkItemId = linkItem.id
            accountId = account?.id
            // This string is read later by onBackToSearchClick as the tracked screen name.
            screen = if (pdOperationsAvailable is PartialPdResult.PartialPd) {
                "pd_partial_success"
            } else {
                "pd_success"
            }

            uiState.postValue(if (pdOperationsAvailable is PartialPdResult.PartialPd) {
                val mappedError = errorMapping.getValue(pdOperationsAvailable.code)
                // A null endsFlow counts as false. For example, endsFlow true gives the bank
                // success message, the card failure message and isCardsPd true; false or null
                // gives the card success message and the bank failure message.
                val isBankingAdded = mappedError.endsFlow == true
                // failureReason joins its non-null lines with newlines. With userId "u1", no
                // account and an error message "X", it becomes "User ID: u1\nX".
                PayDistributionSuccessUiState(
                    linkItemName = linkItem.name.orEmpty(),
                    title = UiText.Resource(R.string.arg_pd_partial_success_title),
                    message = null,
                    partialError = PayDistributionSuccessUiState.PartialError(
                        successTitle = UiText.Resource(
                            if (isBankingAdded) {
                                R.string.arg_pd_partial_bank_success_message
                            } else {
                                R.string.arg_pd_partial_card_success_message
                            }
                        ),
                        failureTitle = UiText.Resource(
                            if (isBankingAdded) {
                                R.string.arg_pd_partial_card_failure_message
                            } else {
                                R.string.arg_pd_partial_bank_failure_message
                            }
                        ),
                        failureReason = listOf(
                            userId?.let { "User ID: $it" },
                            account?.id?.let { "Account ID: " + it },
                            buildErrorMessage(
                                mappedError,
                                partnerName,
                                linkItem
                            )
                        ).filterNotNull().joinToString(separator = "\n"),
                        isCardsPd = isBankingAdded
                    )
                )
            } else {
                // Full success uses the payout-settings title once the payment flow has started,
                // otherwise the deposit-settings title, and always shows the connect-info message.
                PayDistributionSuccessUiState(
                    linkItemName = linkItem.name.orEmpty(),
                    title = UiText.Resource(
                        if (isPaymentFlowStarted) {
                            R.string.arg_dds_success_payout_settings_title
                        } else {
                            R.string.arg_dds_success_deposit_settings_title
                        }
                    ),
                    message = UiText.Resource(R.string.arg_success_connect_info_text),
                    partialError = null
                )
            })
        }
    }

    private fun observeErrors() {
        try {
            // Each error event goes to handleErrorEvent tagged with this screen's destination id
            // and the shared navigation model.
            globalViewModel.errorLiveData.observe(viewLifecycleOwner) { event ->
                handleNavigation(event)
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun observeStatus() {
        // Every new session emission rebuilds and reposts the state. The screen then rebinds and
        // its open events are tracked again.
        globalViewModel.accountForLinkItemLiveData.observe(viewLifecycleOwner) { session ->
            updateSuccessState(session)
        }
    }

    private fun onSuccessState(success: PayDistributionSuccessUiState) {
        bindSuccessState(success)
        // LiveData hands the latest state to a newly registered observer. A recreated view
        // therefore rebinds and repeats the analytics below.
        handleSuccessState(success)
    }

    private fun handleNavigation(event: Event<Throwable>) {
        handleErrorEvent(
            event,
            R.id.payDistributionSuccessFragment,
            navigationViewModel
        )
    }

    private fun handleSuccessState(success: PayDistributionSuccessUiState) {
        val linkItemId = reviewViewModel.linkItemId
        val account = globalViewModel.accountLiveData.value
        // The tracked accountId here comes from linkKeyLiveData, not from
        // reviewViewModel.accountId, which the back-to-search event uses.
        val accountId = globalViewModel.linkKeyLiveData.value

        // The partial case sends a richer screen event: the account's status and error code, the
        // failure title resolved to text, the failure reason and the cards flag. The full case
        // sends only the ids and a fixed type.
        if (success.partialError != null) {
            Belsaro.instance.segment?.trackScreen(
                ScreenEvents.PD_PARTIAL_SUCCESS_OPEN,
                mapOf(
                    "payDistributionStatus" to account?.payDistribution?.status?.string,
                    "payDistributionErrorCode" to account?.payDistribution?.errorCode,
                    "errorTitle" to requireContext().resolveText(success.partialError.failureTitle),
                    "errorMessage" to success.partialError.failureReason,
                    "cardsPd" to success.partialError.isCardsPd,
                    "linkItem" to linkItemId,
                    "accountId" to accountId
                )
            )
            // The BI event carries no extra properties; the link item, the account key and the
            // user id are passed as separate arguments.
            Belsaro.instance.publicBi?.trackEvent(
                "pd partial success - opened",
                linkItemId,
                accountId,
                emptyMap(),
                apiClient.userId
            )
        } else {
            Belsaro.instance.segment?.trackScreen(
                ScreenEvents.CONNECTION_SUCCESS_OPEN,
                mapOf(
                    "linkItem" to linkItemId,
                    "accountId" to accountId,
                    "type" to "pd_success"
                )
            )
            Belsaro.instance.publicBi?.trackEvent(
                "dds success - opened",
                linkItemId,
                accountId,
                emptyMap(),
                apiClient.userId
            )
        }
    }

    private fun onCloseClick(view: View) {
        // In a multi-link flow, closing returns to the link list in the main activity; otherwise
        // the activity is finished.
        if (isMultiLinkFlow(appViewModel)) {
            (requireActivity() as BelsaroMainActivity).popBackStackToList()
        } else {
            activity?.finish()
        }
    }

    private fun onBackToSearchClick(view: View) {
        // Uses the screen name and ids stored by updateSuccessState, so their values depend on a
        // session having been received.
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.BACK_TO_SEARCH_CLICK,
            mapOf(
                "screen" to reviewViewModel.screen,
                "linkItem" to reviewViewModel.linkItemId,
                "accountId" to reviewViewModel.accountId
            ),
            null
        )

        // Hands the press to the activity's own back handling rather than navigating directly.
        requireActivity().onBackPressed()
    }

    private fun onDoneClick(view: View) {
        // Done always finishes the activity, whatever the flow, unlike the close button.
        activity?.finish()
    }
}
