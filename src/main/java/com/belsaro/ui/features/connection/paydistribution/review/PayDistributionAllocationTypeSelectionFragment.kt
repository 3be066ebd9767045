/*
 * Shows a screen where the user picks whether a pay distribution is split by percent or by a fixed
 * amount, then passes that choice on to the edit screen. onCreate checks that the account in the
 * shared AccountModel has a suggested pay distribution and seeds the title in the screen's own
 * view model. onViewCreated wires the observers and the two choice buttons, then sends an "opened"
 * event to the segment and publicBi trackers when they are set. Each choice logs a selection event
 * and navigates to the edit screen with its arguments. Back returns to the list through the main
 * activity, and so does close, except outside the multi-link flow, where close finishes the
 * activity.
 */
package com.belsaro.ui.features.connection.paydistribution.review

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.setUiText
import com.belsaro.data.network.Api
import com.belsaro.databinding.ArgFragmentPayAllocationTypeSelectionBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionAllocationTypeSelectionViewModel.UiState
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.loadPartnerLogo
import com.belsaro.ui.utils.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PayDistributionAllocationTypeSelectionFragment :
    BaseFragment(R.layout.arg_fragment_pay_allocation_type_selection),
    BackPressHandler,
    BelsaroComponent {

    private val apiClient: Api by inject()
    private val binding by viewBinding(ArgFragmentPayAllocationTypeSelectionBinding::bind)
    private val selectionViewModel: PayDistributionAllocationTypeSelectionViewModel by viewModel()
    /**
     * AppModel and AccountModel are shared with the activity, so they carry the partner session
     * and account chosen on earlier screens.
     */
    private val stateViewModel: AppModel by sharedViewModel()
    private val globalViewModel: AccountModel by sharedViewModel()

    fun onPercentClicked(view: View) {
        selectAllocationType(isAmount = false)
    }

    fun onAmountClicked(view: View) {
        selectAllocationType(isAmount = true)
    }

    /**
     * In the multi-link flow, close pops back to the list screen inside the same activity;
     * otherwise it finishes the whole activity.
     */
    fun onCloseClicked(view: View) {
        if (isMultiLinkFlow(globalViewModel)) {
            (requireActivity() as BelsaroMainActivity).popBackStackToList()
        } else {
            activity?.finish()
        }
    }

    /**
     * Returning true marks the back press as handled, so back always pops to the list, even
     * outside the multi-link flow where close would finish the activity instead.
     */
    override fun onBackPressed(): Boolean {
        (requireActivity() as BelsaroMainActivity).popBackStackToList()
        return true
    }

    /**
     * The partner logo follows the session LiveData. The client logo uses the configured square
     * logo URL with the company name, or a placeholder drawable when no URL is configured.
     */
    private fun bindSquareLogo() {
        stateViewModel.accountForLinkItemLiveData.observe(viewLifecycleOwner) { session ->
            renderLinkItemLogo(session)
        }
        val squareLogo = Belsaro.instance.config.squareLogoUrl
        if (squareLogo != null) {
            binding.clientLogo.bindLogo(
                LinkItemIcon(
                    logoUrl = squareLogo,
                    name = CompanyNameUtils.companyName(Belsaro).orEmpty()
                )
            )
        } else {
            binding.clientLogo.setImageResource(R.drawable.arg_client_placeholder)
        }
    }

    /**
     * Called from onViewCreated so the observers are tied to viewLifecycleOwner and are dropped
     * when the view is destroyed.
     */
    private fun setupObservers() {
        setupCloseButton()
        bindSquareLogo()
        selectionViewModel.uiState.observe(viewLifecycleOwner) { state ->
            renderTitle(state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = selectionViewModel
        // Fails fast with IllegalStateException, before any view is built, if the account or its
        // suggested distribution is absent.
        checkNotNull(
            globalViewModel.accountLiveData.value?.suggestedPayDistribution
        ) { "Account's `suggestedPayDistribution` is required for `PayDistributionAllocationTypeSelectionFragment`" }
        // The title's format argument is the configured company name. Setting it here lets the
        // observer in setupObservers render it as soon as the view exists.
        viewModel.uiState.value = UiState(
            titleText = UiText.Resource(
                R.string.arg_pd_allocation_type_selection_title,
                listOf(viewModel.belsaro.config.companyName)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()

        binding.percentOfButton.setOnClickListener { v -> onPercentClicked(v) }
        binding.specificAmountButton.setOnClickListener { v -> onAmountClicked(v) }

        val linkItemName = stateViewModel.getAccountForLinkItem().dataPartner.name
        // accountId is null when the account LiveData holds no value, and it is then sent as null
        // in the events below.
        val accountId = globalViewModel.accountLiveData.value?.id

        Belsaro.instance.segment?.trackScreen(
            ScreenEvents.ALLOCATION_TYPE_SELECTION_OPENED,
            mapOf(
                "linkItem" to linkItemName,
                "accountId" to accountId
            )
        )

        // publicBi receives the same opening with empty properties plus the API client's user id.
        Belsaro.instance.publicBi?.trackEvent(
            "allocation type selection - opened",
            linkItemName,
            accountId,
            emptyMap(),
            apiClient.userId
        )
    }

    /**
     * For example, tapping the specific-amount button logs allocationType "amount" and navigates
     * with isAmount=true and fromTypeSelection=true; the percent button does the same with
     * "percent" and false.
     */
    private fun selectAllocationType(isAmount: Boolean) {
        val linkItemName = stateViewModel.getAccountForLinkItem().dataPartner.name
        val accountId = globalViewModel.accountLiveData.value?.id

        Belsaro.instance.segment?.trackEvent(
            TrackEvents.ALLOCATION_TYPE_SELECTED,
            mapOf(
                "allocationType" to if (isAmount) "amount" else "percent",
                "linkItem" to linkItemName,
                "accountId" to accountId
            )
        )

        val bundle = bundleOf(
            "isAmount" to isAmount,
            "fromTypeSelection" to true
        )
        findNavController().navigateSlideRight(
            R.id.payDistributionEditFragment,
            bundle
        )
    }

    private fun renderTitle(state: UiState) {
        binding.titleLabel.setUiText(requireContext(), state.titleText)
    }

    private fun renderLinkItemLogo(session: PartnerSession) {
        binding.linkItemLogo.loadPartnerLogo(session.dataPartner)
    }

    private fun setupCloseButton() {
        binding.navigationBar
            .setCloseButtonClickListener { view -> onCloseClicked(view) }
    }
}
