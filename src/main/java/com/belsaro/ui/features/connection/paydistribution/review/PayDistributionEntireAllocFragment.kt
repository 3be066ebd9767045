/*
 * Shows a suggested pay distribution that sends a whole paycheck to one destination, and carries
 * out its submission. onViewCreated builds a UiState from the account's suggestion, renders it
 * through the view model's LiveData and wires up the buttons. Confirm calls submitPd and then
 * startProgress, which records submittedAt, runs the entrance animation and starts polling.
 * onAccount checks each account update, then finishes on success or error, hands off to the MFA
 * screen when user action is needed, or polls again. submittedAt and finished are the shared state
 * that gate confirm, close, polling and account handling.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.common.extensions.resolveText
import com.belsaro.common.extensions.setUiText
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.SuggestedPayDistributionMapping
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.databinding.AccountDetailBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Review of a suggested distribution that sends the entire paycheck to one destination. Confirm submits it, the card
 * moves into its in-progress look while the account is polled, and ends in its success or failure look. Coming back
 * from pay distribution MFA (with a PayDistributionEntireAllocProgress argument) resumes the in-progress look.
 */
internal class PayDistributionEntireAllocFragment : BaseFragment(R.layout.account_detail), BackPressHandler, BelsaroComponent {
    private val binding by viewBinding(AccountDetailBinding::bind)
    private val reviewViewModel: PayDistributionReviewViewModel2 by viewModel()
    /**
     * These three view models are scoped to the activity, so this screen shares the same instances
     * with other fragments of that activity.
     */
    private val accountModel: AccountModel by sharedViewModel()
    private val appModel: AppModel by sharedViewModel()
    private val actionSheetViewModel: ActionSheetViewModel by sharedViewModel()
    /**
     * Non-null only when the screen is reopened with the PayDistributionEntireAllocProgress
     * argument. onAccount sets that same key when it sends the user to MFA.
     */
    private val progress by lazy { arguments?.get("PayDistributionEntireAllocProgress") as PayDistributionEntireAllocProgress? }

    /**
     * Zero means nothing has been submitted yet. Once set, it is the start of the timeout window
     * that poll measures.
     */
    private var submittedAt = 0L
    /**
     * Set once, by finish. After that, poll and onAccount do nothing and the continue button
     * leaves the screen.
     */
    private var finished = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // checkNotNull throws IllegalStateException with this message when the account or its
        // suggestion is absent, so the screen cannot render without one.
        reviewViewModel.suggestedPayDistribution = checkNotNull(accountModel.accountLiveData.value?.suggestedPayDistribution) {
            "Account's `suggestedPayDistribution` is required for `PayDistributionEntireAllocFragment`"
        }
        // The state is set before observing, so render receives it as soon as the view lifecycle
        // is started.
        reviewViewModel.uiState.value = uiStateOf(reviewViewModel.suggestedPayDistribution)
        reviewViewModel.uiState.observe(viewLifecycleOwner, ::render)
        binding.bottomNavigationBar.setCloseButtonClickListener { onCloseClicked() }
        // One button with two roles: it confirms before the result arrives and leaves afterwards.
        binding.continueButton.setOnClickListener { if (finished) onBackPressed() else onConfirmClicked() }
        binding.skipButton.setOnClickListener { onBackPressed() }
        binding.editButton.setOnClickListener {
            findNavController().navigateSlideRight(R.id.payDistributionEditFragment, bundleOf("fromTypeSelection" to true))
        }
        accountModel.accountLiveData.observe(viewLifecycleOwner, ::onAccount)
        // When resuming after MFA, nothing is submitted again; the progress look is restored
        // without animation. submittedAt is reset to now, so the timeout window starts over.
        if (progress != null) startProgress(animate = false)
    }

    /**
     * Config texts, when present, replace the default title and subtitle. The destination comes
     * from the first allocation only. canSettingsBeEdited is true only when allowEditing is
     * exactly true, so a null value hides the edit button.
     */
    private fun uiStateOf(suggested: SuggestedPayDistributionMapping): PayDistributionReviewViewModel2.UiState {
        val allocations = suggested.getAllocations()
        val destination = allocations?.allocations?.firstOrNull()?.displayDetails
        val companyName = CompanyNameUtils.companyName(Belsaro).orEmpty()
        val config = Belsaro.instance.config
        return PayDistributionReviewViewModel2.UiState(
            titleText = config.pdScreenTitle?.let { UiText.Text(it) } ?: UiText.Resource(R.string.arg_pd_edit_dds_screen_title, listOf(companyName)),
            infoText = config.pdScreenSubtitle?.let { UiText.Text(it) } ?: UiText.Resource(R.string.arg_pd_direct_deposit_switch_subtitle_default),
            successInfoText = UiText.Resource(R.string.arg_dds_success_deposit_settings_title),
            ctaButtonText = UiText.Resource(R.string.arg_continue),
            entireAllocText = allocations?.entireAllocationDetails?.entireLabel.orEmpty(),
            destinationText = destination?.destinationLabel.orEmpty(),
            destinationNumber = destination?.destinationNumber,
            canSettingsBeEdited = allocations?.entireAllocationDetails?.allowEditing == true,
            isAmount = suggested.suggestedAmountAllocations != null,
        )
    }

    /**
     * The destination label and number are joined with a space. For example, "Checking" and "1234"
     * give "Checking 1234", and a null number gives just "Checking". An empty label with "1234"
     * gives " 1234".
     */
    private fun render(state: PayDistributionReviewViewModel2.UiState) = with(binding) {
        val destination = listOfNotNull(state.destinationText, state.destinationNumber).joinToString(" ")
        hintText.setUiText(requireContext(), state.titleText)
        amountText.text = state.entireAllocText
        detailText.text = destination
        labelOne.text = state.entireAllocText
        valueText.text = destination
        dateText.setUiText(requireContext(), state.infoText)
        continueButton.text = requireContext().resolveText(state.ctaButtonText)
        editButton.isVisible = state.canSettingsBeEdited
        bankLogo.bindLogo(LinkItemIcon(null, state.destinationText))
        issuerLogo.bindLogo(LinkItemIcon(Belsaro.instance.config.squareLogoUrl, CompanyNameUtils.companyName(Belsaro).orEmpty()))
        helperLogo.bindLogo(LinkItemIcon(null, appModel.accountForLinkItemLiveData.value?.dataPartner?.name.orEmpty()))
    }

    /**
     * The submittedAt check stops a second submitPd call for the same screen.
     */
    private fun onConfirmClicked() {
        if (submittedAt != 0L) return
        accountModel.submitPd(reviewViewModel.buildPayDistributionRequest())
        startProgress(animate = true)
    }

    private fun startProgress(animate: Boolean) {
        submittedAt = System.currentTimeMillis()
        binding.editButton.isVisible = false
        PayDistributionEntireAllocEntranceAnimator(resources, binding).animateEntrance(animate)
        poll()
    }

    /** Reads the account again every second while its pay distribution is in progress, at most retryDelayMillis. */
    private fun poll() {
        // Without an account id nothing is scheduled.
        val accountId = accountModel.accountLiveData.value?.id ?: return
        // The checks inside run a second later, by which time the view may be gone or a result may
        // already have finished the screen.
        view?.postDelayed({
            if (view != null && !finished) {
                // For example, with a retryDelayMillis of 30000, a tick 31 s after submittedAt
                // ends in failure. Until then each tick calls getAccount, and onAccount's else
                // branch schedules the next tick, so polling continues only while account updates
                // arrive.
                if (System.currentTimeMillis() - submittedAt > reviewViewModel.retryDelayMillis) finish(success = false)
                else accountModel.getAccount(accountId)
            }
        }, 1000)
    }

    private fun onAccount(account: AccountResponse?) {
        // Ignores the value delivered when observing starts before a submit, and any update after
        // finish.
        if (submittedAt == 0L || finished || account == null) return
        when (account.payDistribution?.status) {
            SyncStatus.SUCCESS -> finish(success = true)
            SyncStatus.ERROR -> {
                // The message is looked up by error code and becomes empty when the code is null
                // or not mapped.
                reviewViewModel.errorDetails = account.payDistribution?.errorCode
                    ?.let { appModel.errorMappingLiveData.value?.get(it)?.message }.orEmpty()
                finish(success = false)
            }
            // Passes the card's top position in the argument that onViewCreated reads on return to
            // resume progress.
            SyncStatus.USER_ACTION_REQUIRED -> findNavController().navigateSlideRight(
                R.id.linkItemMfaFragment,
                bundleOf("PayDistributionEntireAllocProgress" to PayDistributionEntireAllocProgress(binding.cardLayout.top, 0.5f))
            )
            else -> poll()
        }
    }

    /**
     * finished is set first so a pending poll and later account updates stop. On a timeout,
     * errorDetails may still be empty, so the failure hint can show no text.
     */
    private fun finish(success: Boolean) {
        finished = true
        dismissConnectingSheet()
        binding.hintText.setUiText(requireContext(), if (success) reviewViewModel.uiState.value!!.successInfoText else UiText.Text(reviewViewModel.errorDetails))
        binding.noteText.text = reviewViewModel.errorDetails
        binding.continueButton.text = getString(R.string.arg_done)
        PayDistributionEntireAllocSuccessAnimator(resources, binding, success, binding.root.width).animateSuccess()
    }

    /** While the update runs, closing asks first: leave (primary) or keep waiting (secondary). */
    private fun onCloseClicked() {
        // Before a submit or after the result, close leaves at once instead of asking.
        if (submittedAt == 0L || finished) return run { onBackPressed() }
        actionSheetViewModel.show(
            listOf(
                ActionSheetItem(getString(R.string.arg_close), onAction = EntireAllocPrimaryAction(this), type = ButtonStyle.PRIMARY),
                ActionSheetItem(getString(R.string.arg_cancel), onAction = EntireAllocSecondaryAction(this), type = ButtonStyle.SECONDARY),
            ),
            getString(R.string.arg_loader_updating_deposit_settings),
            ""
        )
        // The tag lets dismissConnectingSheet find this sheet again.
        ModalBottomSheet().show(childFragmentManager, CONNECTING_SHEET)
    }

    /**
     * Does nothing when no sheet with the tag is attached, so finish can call it whether or not
     * close was tapped.
     */
    fun dismissConnectingSheet() {
        (childFragmentManager.findFragmentByTag(CONNECTING_SHEET) as? ModalBottomSheet)?.dismiss()
    }

    /**
     * In a multi-link flow it returns to the list; otherwise it finishes the activity. It always
     * reports the press as handled.
     */
    override fun onBackPressed(): Boolean {
        if (isMultiLinkFlow(accountModel)) (requireActivity() as BelsaroMainActivity).popBackStackToList()
        else requireActivity().finish()
        return true
    }

    private companion object {
        const val CONNECTING_SHEET = "entireAllocConnectingSheet"
    }
}
