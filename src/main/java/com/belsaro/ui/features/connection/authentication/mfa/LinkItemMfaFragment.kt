/*
 * Shows a multi-factor prompt while linking an account and submits the user's answer. When the
 * view is created, it reads the selected link item, the account and any stored auth error code
 * from activity-scoped models. From these it works out the MFA type and message and stores them as
 * screen data in the fragment's view model, then binds the subtitle, input hint, error text and
 * buttons. Typed text goes to state.codeInput, and the continue button calls state.submitMfa and
 * then navigates at once. Back and close either offer a stop-progress sheet in the multi-link flow
 * or finish the activity.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.resolveText
import com.belsaro.common.extensions.showKeyboard
import com.belsaro.data.network.Api
import com.belsaro.databinding.ArgFragmentLinkItemMfaBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.features.connection.connecting.ConnectingState
import com.belsaro.ui.features.connection.paydistribution.getPayDistributionConfigOrNull
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionEntireAllocProgress
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.loadPartnerLogo
import com.belsaro.ui.utils.fillTemplate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Also acts as the back-press handler for its activity, so the onBackPressed override below
 * decides what back does while this screen is shown.
 */
internal class LinkItemMfaFragment : BaseFragment(), BackPressHandler, BelsaroComponent {

    private val binding by viewBinding(ArgFragmentLinkItemMfaBinding::bind)
    /**
     * Guards against double submission; nothing in this class resets it, so any tap after the
     * first is ignored for this fragment instance.
     */
    private var submitted: Boolean = false
    internal val state: LinkItemMfaViewModel by viewModel()
    private val accountState: AccountModel by activityViewModel()
    private val appState: AppModel by activityViewModel()
    private val api: Api by inject()
    private val actionSheetViewModel: ActionSheetViewModel by activityViewModel()
    private val modelsViewModel: ModelsViewModel by activityViewModel()

    /**
     * setupLoadedData runs last, but it still finishes before onResume, which reads
     * state.screenData.hasHint and so needs screenData to be assigned. The alpha is forced to
     * fully opaque on every view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = safeTry {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setAlpha(view, 1F)
        observeAccount()
        observeSubmitState()
        setupCloseButton()
        binding.mfaEditText.setValueChangeListener(::readInputtedText)
        observeEnabled()
        observeRequestNew()
        setupLoadedData()
    }

    private fun setupLoadedData() {
        val errorCode = accountState.authCodeLiveData.value
        // The screen cannot work without a selected link item, so the !! throws if none is set.
        val linkItem = appState.accountForLinkItemLiveData.value?.dataPartner!!
        val account = checkNotNull(accountState.accountLiveData.value) { "Account must be set for MFA screen" }
        // Null when no auth code is stored, which later means no error text is produced.
        val errorMapping = errorCode?.let { appState.getErrorMapping().getValue(it) }
        val additionalParams = appState.errorMessagesLiveData.value
        state.account = account
        state.linkItemId = linkItem.id!!
        // A pay distribution user action of type "mfa" takes precedence over the account's own MFA
        // fields. The isPayDistribution flag it sets later chooses the tracking context, hides the
        // request-new button and gates the allocation navigation.
        val mfaData = if (account.payDistribution?.userAction?.type == "mfa") {
            val mfaType = account.payDistribution?.userAction?.data?.mfaType
                ?: error("MFA type has to be set for account's PD user action data")
            LinkItemMfaViewModel.MfaDetails(
                mfaType = mfaType,
                mfaMessage = account.payDistribution?.userAction?.data?.mfaMessage,
                isPayDistribution = true,
            )
        } else {
            val mfaType = account.mfaType ?: error("MFA type has to be set for account")
            LinkItemMfaViewModel.MfaDetails(mfaType = mfaType, mfaMessage = account.mfaMessage, isPayDistribution = false)
        }
        state.resolvedMfa = mfaData
        val mfaType = mfaData.mfaType
        val mfaMessage = mfaData.mfaMessage

        // A message sent by the server wins over the built-in text for the MFA type
        val subtitle = if (mfaMessage != null) {
            // The server message is filled as a template with the configured company name and the
            // link item.
            UiText.Text(fillTemplate(mfaMessage, state.belsaro.config.companyName, linkItem))
        } else {
            UiText.Resource(
                when (mfaType) {
                    "email_link_confirmation" -> R.string.arg_mfa_email_link
                    "otp_code" -> R.string.arg_mfa_text_sms
                    "email_address" -> R.string.arg_mfa_text_email
                    "sms_code" -> R.string.arg_mfa_text_sms
                    "confirmation_with_message" -> R.string.arg_mfa_text_secret_question
                    "email_code" -> R.string.arg_mfa_text_email_code
                    "secret_question" -> R.string.arg_mfa_text_secret_question
                    else -> R.string.arg_mfa_text_sms
                }
            )
        }
        // The email link and confirmation-with-message types get a null hint, which later hides
        // the input field entirely.
        val hintRes = when (mfaType) {
            "email_link_confirmation" -> null
            "otp_code" -> R.string.arg_mfa_code
            "email_address" -> R.string.arg_mfa_email
            "sms_code" -> R.string.arg_mfa_code
            "confirmation_with_message" -> null
            "email_code" -> R.string.arg_mfa_placeholder_email_code
            "secret_question" -> R.string.arg_mfa_placeholder_secret_question
            else -> R.string.arg_mfa_code
        }
        val hint = hintRes?.let { UiText.Resource(it) }
        // Error text appears only when a stored auth code has a mapping. Known types use a
        // built-in string. Any other type falls back to the mapping's own message, filled as a
        // template; for example, an unlisted type "push" would show that message.
        val error: UiText? = if (errorMapping != null) {
            val errorRes = when (mfaType) {
                "email_link_confirmation" -> R.string.arg_mfa_error_email_link_confirmation
                "otp_code" -> R.string.arg_mfa_error_sms
                "email_address" -> R.string.arg_mfa_error_email_address
                "sms_code" -> R.string.arg_mfa_error_sms
                "confirmation_with_message" -> R.string.arg_mfa_error_confirmation_with_message
                "email_code" -> R.string.arg_mfa_error_email_code
                "secret_question" -> R.string.arg_mfa_error_secret_question
                else -> null
            }
            if (errorRes != null) {
                UiText.Resource(errorRes)
            } else {
                UiText.Text(fillTemplate(errorMapping.message, state.belsaro.config.companyName, linkItem))
            }
        } else {
            null
        }
        // Only the two email-based types offer a button to open the mail app.
        val showOpenEmailApp = listOf("email_link_confirmation", "email_code").contains(mfaType)
        val mfaContext = if (state.resolvedMfa.isPayDistribution) "PD Review" else "Login"
        state.screenData = LinkItemMfaViewModel.ScreenData(
            subtitle, hint, error, showOpenEmailApp, mfaType, mfaContext, additionalParams
        )
        // The input is cleared on every view creation, so a recreated view starts empty.
        state.codeInput.value = ""
        // Needs all three conditions: for example, an sms_code login with no additional error
        // params keeps the button hidden, and so does any pay distribution MFA.
        state.isRequestNewCodeVisible.value =
            mfaType == "sms_code" && !state.resolvedMfa.isPayDistribution && additionalParams != null

        // Each text is resolved to a string once and reused for both the tracking properties and
        // the views.
        val subtitleText = state.screenData.subtitle?.let { requireContext().resolveText(it) }
        val hintText = state.screenData.hint?.let { requireContext().resolveText(it) }
        val errorText = state.screenData.error?.let { requireContext().resolveText(it) }

        val linkItemId = appState.accountForLinkItemLiveData.value?.dataPartner?.id
        // This account id comes from appState, while the account used above comes from
        // accountState.
        val accountId = appState.accountLiveData.value?.id
        state.baseTrackingProps = mapOf(
            "linkItem" to linkItemId,
            "accountId" to accountId,
            "mfaType" to state.screenData.mfaType,
            "mfaMessage" to subtitleText,
            "mfaLabel" to hintText,
            "context" to state.screenData.context,
        )

        // A missing subtitle or hint hides the view instead of leaving it blank; a missing hint
        // hides the whole input.
        if (subtitleText != null) {
            binding.subtitle.text = subtitleText
        } else {
            binding.subtitle.isVisible = false
        }
        if (hintText != null) {
            binding.mfaEditText.hint = hintText
        } else {
            binding.mfaEditText.isVisible = false
        }
        // The click listener is attached only when the button is made visible.
        if (state.screenData.showOpenEmailApp) {
            binding.openEmailAppButton.isVisible = true
            binding.openEmailAppButton.setOnClickListener { openEmailApp() }
        }
        if (errorText != null) {
            binding.errorText.text = errorText
            binding.errorText.isVisible = true
        }

        val eventLinkItemId = appState.accountForLinkItemLiveData.value?.dataPartner?.id
        val eventAccountId = appState.accountLiveData.value?.id
        // The analytics screen event carries the error text and code, and the BI event carries the
        // context and MFA type with the API user id.
        Belsaro.instance.segment?.trackScreen(
            ScreenEvents.MFA_OPENED,
            state.baseTrackingProps + mapOf("errorMessage" to errorText, "errorCode" to errorCode)
        )
        Belsaro.instance.publicBi?.trackEvent(
            "mfa - opened",
            eventLinkItemId,
            eventAccountId,
            mapOf("type" to state.screenData.context, "mfaType" to state.screenData.mfaType),
            api.userId,
        )
    }

    override fun onResume() {
        // Runs after onViewCreated, so screenData is already assigned here.
        super.onResume()
        // Only restore keyboard focus for MFA screens with an input hint
        if (state.screenData.hasHint) {
            binding.mfaEditText.binding.inputText.requestFocus()
            binding.mfaEditText.binding.inputText.showKeyboard()
        }
    }

    private fun observeSubmitState() {
        // Errors posted by the view model are handed to the shared error handler, tagged with this
        // screen's destination id.
        state.errorEvent.observe(viewLifecycleOwner, ::handleScreen)
    }

    private fun observeAccount() {
        // Each time the link item changes, the nav bar logo is made visible and reloaded; the logo
        // is looked up in the whole fragment view.
        appState.accountForLinkItemLiveData.observe(viewLifecycleOwner) {
            it?.dataPartner?.let { item ->
                val logo: ImageView = requireView().findViewById(R.id.navBarLinkItemLogo)
                logo.visibility = View.VISIBLE
                logo.loadPartnerLogo(item)
            }
        }
    }

    private fun setupCloseButton() {
        binding.navigationBar.setCloseButtonClickListener {
            // Sends the tap through the activity's back handling, so it can reach onBackPressed
            // below.
            requireActivity().onBackPressed()
        }
    }

    private fun readInputtedText(text: String) {
        state.codeInput.value = text
    }

    private fun observeEnabled() {
        // The continue button's enabled state mirrors the view model flag for as long as the view
        // lives.
        state.isSubmitEnabled.observe(viewLifecycleOwner) {
            binding.continueButton.isEnabled = it
        }
        binding.continueButton.setOnClickListener {
            onSubmitClicked()
        }
    }

    /**
     * Navigation follows the submitMfa call directly; this code does not wait for a result before
     * leaving the screen.
     */
    private fun onSubmitClicked() = safeTry {
        if (submitted) return@safeTry
        submitted = true
        state.submitMfa(accountState)
        Belsaro.instance.segment?.trackEvent(TrackEvents.MFA_SUBMITTED, state.baseTrackingProps)
        navigateAfterSubmit()
    }

    private fun navigateAfterSubmit() {
        // In the pay distribution flow, continue to the entire allocation screen
        view?.hideKeyboard()
        // The progress argument is optional, so the cast is to a nullable type.
        val progress = arguments?.get("PayDistributionEntireAllocProgress") as PayDistributionEntireAllocProgress?
        val entireAllocProgress = progress.takeIf {
            state.resolvedMfa.isPayDistribution && state.account.payDistribution?.status?.isInProgress() == true
        }

        if (entireAllocProgress != null) {
            findNavController().navigateSlideRight(
                R.id.payDistributionEntireAllocFragment,
                bundle = bundleOf("PayDistributionEntireAllocProgress" to entireAllocProgress),
            )
        } else {
            // Every other path goes to the connecting screen in the failed state.
            navigateToFailedConnecting()
        }
    }

    private fun navigateToFailedConnecting() {
        // Opens the connecting screen with FailedState under the LinkItemConnectingConfig key;
        // both submit and the stop-progress sheet use this.
        findNavController().navigateSlideRight(
            R.id.linkItemConnectingFragment,
            bundle = bundleOf(Pair("LinkItemConnectingConfig", ConnectingState.FailedState))
        )
    }

    private fun observeRequestNew() {
        // The link item is captured once here, so later changes to the LiveData do not change
        // which item a request-new tap uses.
        val linkItem = appState.accountForLinkItemLiveData.value?.dataPartner!!
        state.isRequestNewCodeVisible.observe(viewLifecycleOwner) {
            binding.requestNewCodeButton.isVisible = it
        }
        binding.requestNewCodeButton.setOnClickListener {
            onRequestNewCode(linkItem)
        }
    }

    private fun onRequestNewCode(linkItem: com.belsaro.data.network.responses.FormsListResponse.FormsListItem) = safeTry {
        // Link state is cleared before a new code is requested.
        accountState.clearLinkState()
        Belsaro.instance.segment?.trackEvent(TrackEvents.SEND_ANOTHER_CODE_CLICK, state.baseTrackingProps)
        state.sendNewCode(
            appState.linkItemsLiveData.value!!,
            getPayDistributionConfigOrNull(appState, linkItem)
        )
    }

    /**
     * Always returns true, so the back press is consumed in both branches.
     */
    override fun onBackPressed(): Boolean {
        if (isMultiLinkFlow(accountState)) {
            binding.mfaEditText.hideKeyboard()
            showBottomSheet()
        } else {
            requireActivity().finish()
        }
        return true
    }

    private fun showBottomSheet() {
        // The sheet offers a single primary action with a hard-coded label, which gives up and
        // goes to the failed connecting screen.
        val items = listOf(ActionSheetItem("Stop my progress", null, {
            navigateToFailedConnecting()
        }, ButtonStyle.PRIMARY))

        val sheetTitle = getString(R.string.arg_may_stop_progress)
        val sheetDescription = getString(
            R.string.arg_not_yet_connected,
            appState.accountForLinkItemLiveData.value?.dataPartner?.name,
            CompanyNameUtils.companyName(Belsaro)
        )

        // The content is set on the activity-scoped view model before the sheet is shown, so the
        // sheet can read it from there.
        actionSheetViewModel.show(items, sheetTitle, sheetDescription)
        ModalBottomSheet().show(parentFragmentManager, "TAG")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = safeTry {
        // The viewBinding delegate binds lazily to the view inflated here.
        inflater.inflate(R.layout.arg_fragment_link_item_mfa, container, false)
    }

    private fun handleScreen(screen: Event<Throwable>) {
        handleErrorEvent(screen, R.id.linkItemMfaFragment, modelsViewModel)
    }

    private fun openEmailApp() {
        Belsaro.instance.segment?.trackEvent(TrackEvents.CHECK_YOUR_EMAIL_CLICKED, state.baseTrackingProps)
        // ACTION_MAIN with CATEGORY_APP_EMAIL opens the device's mail app, and NEW_TASK launches
        // it in its own task.
        with(Intent(Intent.ACTION_MAIN)) {
            addCategory(Intent.CATEGORY_APP_EMAIL)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(this)
            } catch (e: ActivityNotFoundException) {
                // No mail app is installed, so there is nothing to open.
            }
        }
    }
}
