package com.belsaro.ui.features.connection.authentication.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.setClickableLinks
import com.belsaro.common.extensions.setGone
import com.belsaro.data.network.NetworkClient
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.ErrorInfo
import com.belsaro.data.network.responses.FieldType
import com.belsaro.data.network.responses.LinkItems.LinkItem
import com.belsaro.databinding.ArgFragmentLinkItemLoginBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.analytics.AnalyticsTracker
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.ImageData
import com.belsaro.ui.components.SpaceItemDecoration
import com.belsaro.ui.components.bottomsheet.BottomSheetOption
import com.belsaro.ui.components.bottomsheet.BottomSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.models.LoginBanner
import com.belsaro.ui.features.connection.authentication.mfa.MfaViewModel
import com.belsaro.ui.features.connection.paydistribution.payDistributionConfig
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.forms.model.FormLinkItem
import com.belsaro.ui.features.intro.CubicBezierInterpolator
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountViewModel
import com.belsaro.ui.global.GlobalViewModel
import com.belsaro.ui.global.models.RouteViewModel
import com.belsaro.ui.safeNavigate
import com.belsaro.ui.utils.OnBackPressedListener
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.buildErrorMessage
import com.belsaro.ui.utils.handleNavigation
import com.belsaro.ui.utils.isBackEnabled
import com.belsaro.ui.utils.isNotBackEnabled
import com.belsaro.ui.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

/**
 * Login screen for the selected link item. It builds the form fields, shows account errors and a
 * banner, and creates or updates the account.
 */
internal class LinkItemLoginFragment : BaseFragment(), OnBackPressedListener, BelsaroComponent {

    private var linkItem: LinkItem? = null

    private var adapter: LoginFieldsAdapter? = null

    private var isConnecting: Boolean = false

    private val binding by viewBinding(ArgFragmentLinkItemLoginBinding::bind)

    private val networkClient: NetworkClient by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

    private val viewModel: LinkItemLoginViewModel by viewModel()
    private val searchViewModel: SearchViewModel by viewModel()

    private val accountViewModel: AccountViewModel by sharedViewModel()

    private val countryViewModel: CountryViewModel by sharedViewModel()
    private val mfaViewModel: MfaViewModel by sharedViewModel()
    private val formsViewModel: LoginFormViewModel by sharedViewModel()
    private val globalViewModel: GlobalViewModel by sharedViewModel()
    private val routeViewModel: RouteViewModel by sharedViewModel()
    private val bottomSheetViewModel: BottomSheetViewModel by sharedViewModel()
    private val formViewModel: FormViewModel by sharedViewModel()

    /**
     * Read once from the arguments. False when there are no arguments or the key is absent.
     */
    private val isReauthFailureCase by lazy {
        arguments?.getBoolean("AccountModel::KEY_IS_REAUTH_FAILURE_CASE") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            inflater.inflate(R.layout.arg_fragment_link_item_login, container, false)
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun onResume() {
        super.onResume()

        // Hide the keyboard
        this.view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)

            // Set link item
            viewModel.linkItem = globalViewModel.linkItem.value?.linkItem
                ?: throw IllegalStateException("Link item is required in login screen")

            // Set min height for the content root view. It will add a scroll behavior with keyboard
            val navigationBarHeight = resources.getDimension(R.dimen.arg_navigation_bar_height)
            val displayMetrics = resources.displayMetrics
            // For example, 2400 px display height, minus a 168 px navigation bar, minus a 72 px
            // system bar, gives a minimum height of 2160 px.
            binding.clLinkItemLogin.minHeight = displayMetrics.heightPixels - navigationBarHeight.roundToInt() -
                resources.getDimension(R.dimen.arg_android_system_bar_default_height).roundToInt()

            // Resets the tap guard each time the view is created, so a login started earlier does
            // not leave the login button ignoring taps when this fragment's view is created again.
            isConnecting = false

            // Must run before observeLinkItem and setupAdapter, which both read the current
            // country and fall back to "US" if it is still unset.
            detectCountry()
            observeLinkItem()
            observeNavigation()
            observeAccountError()

            // Create the endpoint adapter
            setupAdapter()

            // Set click listeners
            setupNavigationBar()

            // Analytics: Link Item Home View
            analyticsTracker.logLinkItemHomeViewEvent(
                globalViewModel.linkItem.value?.linkItem,
                accountViewModel.account.value?.id,
                globalViewModel.existingAccount.value?.error?.code,
                accountViewModel.errorCode.value?.let { globalViewModel.errors.getValue(it) },
                globalViewModel.linkItem.value?.employer != null,
                networkClient.userId
            )
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private fun setupLinkUrl() {
        val linkItemUrl: String? = viewModel.getLinkUrl()
        when {
            linkItemUrl != null -> {
                val bundle = Bundle().apply {
                    putString("url", linkItemUrl)
                }
                binding.forgotPasswordButton.setOnClickListener {
                    openForgotPassword(bundle)
                }
                // The terms label opens the same page as the forgot password button.
                binding.tvBrandTermsAndConditions.setOnClickListener {
                    openForgotPassword(bundle)
                }
            }
            else -> {
                // Without a link item URL there is no page to reset the password on
                binding.forgotPasswordButton.visibility = View.GONE
            }
        }
    }

    private fun setupNavigationBar() {
        binding.navigationBar.setupBorderDisplayOnScroll(binding.scrollContainer)

        // Exactly one of the back and close buttons gets a listener, depending on whether going
        // back is enabled.
        if (accountViewModel.isBackEnabled()) {
            binding.navigationBar.setBackButtonClickListener {
                activity?.onBackPressed()
            }
        }

        if (!accountViewModel.isBackEnabled()) {
            binding.navigationBar.setCloseButtonClickListener {
                Belsaro.instance.segment?.exitAction = "x"
                activity?.finish()
            }
        }

        // A null searchFromDeepLink counts as off.
        if (accountViewModel.isNotBackEnabled() && Belsaro.instance.config.searchFromDeepLink == true) {
            binding.buttonExitDeepLink.isVisible = true
            binding.buttonExitDeepLink.setOnClickListener {
                val linkItemId = linkItem?.id
                val accountId = accountViewModel.account.value?.id
                Belsaro.instance.segment?.track(
                    TrackEvents.FIND_MORE_EMPLOYERS_CLICKED,
                    mapOf("linkItem" to linkItemId, "accountId" to accountId)
                )
                Belsaro.instance.config.linkItems = emptyArray()
                searchViewModel.reset()
                findNavController().safeNavigate(R.id.listFragment, bundleOf("IS_ROOT" to true))
            }
        }
    }

    private fun setupAdapter() {
        // The country code is read once, at construction time.
        adapter = LoginFieldsAdapter(
            formsViewModel,
            accountViewModel,
            globalViewModel,
            mfaViewModel,
            countryViewModel.currentNetworkCountry.value?.countryCode ?: "US",
            { findNavController().safeNavigate(R.id.countryListFragment) },
            { findNavController().safeNavigate(R.id.imageListFragment) }
        )

        formsViewModel.isFormValid.observe(viewLifecycleOwner) { isValid ->
            setLoginButtonEnabled(isValid)
        }

        // Fades and slides the consent label in or out, without animating before the screen is resumed
        formsViewModel.isConsentVisible.observe(viewLifecycleOwner) { isVisible ->
            val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            val alpha = if (isVisible) 1.0f else 0.0f
            // The hidden state is fully transparent and shifted up by 20dp.
            val translationY = if (!isVisible) -requireContext().resources.getDimension(R.dimen.arg_20dp) else 0.0f
            val alphaAnimator = ObjectAnimator.ofFloat(binding.loginConsentLabel, View.ALPHA, alpha)
            alphaAnimator.duration = if (isResumed) 200L else 0L
            val translationAnimator = ObjectAnimator.ofFloat(binding.loginConsentLabel, View.TRANSLATION_Y, translationY)
            translationAnimator.duration = if (isResumed) 200L else 0L
            val animatorSet = AnimatorSet()
            // Both animators are added without ordering, so they start together.
            animatorSet.play(alphaAnimator)
            animatorSet.play(translationAnimator)
            animatorSet.interpolator = CubicBezierInterpolator(0.35f, 0.0f, 0.45f, 1.0f)
            animatorSet.start()
        }

        val recyclerView = binding.endpointsRecyclerView
        recyclerView.addItemDecoration(
            SpaceItemDecoration().also { it.divider = ContextCompat.getDrawable(recyclerView.context, R.drawable.arg_auth_items_space) }
        )
        // A single column, which gives a vertical list.
        recyclerView.layoutManager = SafeGridLayoutManager(recyclerView.context, SPAN_COUNT_ONE, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    private fun detectCountry() {
        // Detected only when the shared view model has no country yet, so a country picked from
        // the list is kept.
        if (countryViewModel.currentNetworkCountry.value == null) {
            // With no activity attached this cast throws, and the catch in onViewCreated handles
            // it.
            val telephonyManager = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The network country code is lowercase, for example "us", and empty when the device
            // is not on a network. It is uppercased below.
            var deviceCountryIsoCode = telephonyManager.networkCountryIso
            // We default to 'US' if it could not be detected
            if (deviceCountryIsoCode.isNullOrEmpty()) {
                deviceCountryIsoCode = "US"
            }
            val country = countryViewModel.getCountryFor(deviceCountryIsoCode.uppercase())
            countryViewModel.currentNetworkCountry.value = country
        }
    }

    private fun observeNavigation() {
        accountViewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            handleNavigation(event, R.id.linkItemLoginFragment, routeViewModel)
        }
        viewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            handleNavigation(event, R.id.linkItemLoginFragment, routeViewModel)
        }
    }

    private fun observeAccountError() {
        accountViewModel.errorCode.observe(viewLifecycleOwner) { errorCode ->
            val error = errorCode?.let { globalViewModel.errors[it] }
            if (error != null) {
                val clientName = Belsaro.clientName()
                val selectedLinkItem = globalViewModel.linkItem.value!!.linkItem
                val message = buildErrorMessage(error, clientName, selectedLinkItem)
                binding.messageBoxText.visibility = View.VISIBLE
                binding.messageBoxText.text = message

                // The bottom sheet is offered only once, when the user picked a link item they are likely not using
                if (selectedLinkItem.status == "misinformed" && !accountViewModel.isNotBackEnabled() &&
                    !accountViewModel.isMisinformedShown
                ) {
                    val linkItemId = linkItem?.id
                    val accountId = accountViewModel.account.value?.id
                    Belsaro.instance.segment?.track(
                        TrackEvents.MISINFORMED_OPENED,
                        mapOf("linkItem" to linkItemId, "accountId" to accountId)
                    )
                    val options = listOf(
                        BottomSheetOption(
                            title = getString(R.string.arg_misinformed_work_at),
                            onClick = { findNavController().popBackStack() },
                            style = ButtonStyle.SECONDARY
                        ),
                        BottomSheetOption(
                            title = getString(R.string.arg_misinformed_account_at),
                            onClick = { },
                            style = ButtonStyle.SECONDARY
                        )
                    )
                    val title = getString(R.string.arg_misinformed_unsuccessful_login)
                    val subtitle = getString(R.string.arg_misinformed_unsuccessful_login_subtitle, linkItem?.name)
                    bottomSheetViewModel.setContent(options, title, subtitle) { }
                    ModalBottomSheet().show(parentFragmentManager, "MISINFORMED")
                }
            }

            // With no error, the message box is gone and the list keeps the header spacing.
            binding.messageBoxContainer.setGone(error == null)
            (binding.endpointsRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                resources.getDimension(
                    if (error != null) R.dimen.arg_login_between_items else R.dimen.arg_login_header_to_items
                ).toInt()

            updateLoginBanner(error)
            // Set after every emission, including ones without an error, so the misinformed sheet
            // can only appear on the first error code this view model delivers while this screen
            // observes it.
            accountViewModel.isMisinformedShown = true
        }
    }

    private fun observeLinkItem() {
        globalViewModel.linkItem.observe(viewLifecycleOwner) { account ->
            // Apply a value entered on the MFA screen to its field
            val pendingInput = mfaViewModel.pendingInput
            // The pending MFA input stays set here, so it is applied again on every emission of
            // the link item.
            if (pendingInput != null) {
                val fieldId = mfaViewModel.fieldId
                formsViewModel.prefill?.isActive = false
                formsViewModel.inputs[fieldId] = pendingInput
                formsViewModel.validationErrors.clear()
            }

            // Fields are required here. Each pair holds the field id and its definition, sorted by
            // ascending order.
            val items = account.linkItem.fields!!.toList().sortedBy { it.second.order }

            val phoneCountryId = countryViewModel.currentNetworkCountry.value?.countryCode ?: "US"
            val prefillValue = accountViewModel.prefillValue
            // The prefill is replaced only when its value changes, so an existing prefill keeps
            // its isActive state, for example after an MFA input turned it off.
            if (prefillValue != null && formsViewModel.prefill?.value != prefillValue) {
                formsViewModel.prefill = PrefillValue(prefillValue, true)
            } else if (prefillValue == null) {
                formsViewModel.prefill = null
            }

            // Phone numbers entered for another country are no longer valid
            if (formsViewModel.phoneCountryId != phoneCountryId) {
                formsViewModel.phoneCountryId = phoneCountryId
                for (pair in items) {
                    if (pair.second.type == FieldType.PHONE) {
                        formsViewModel.validationErrors.remove(pair.first)
                        formsViewModel.fieldStates.remove(pair.first)
                    }
                }
            }

            val formValues = formsViewModel.formValues()
            // Visibility is evaluated against the current form values, so hidden fields are left
            // out of the form and the adapter.
            val fields = items.mapNotNull { pair ->
                if (isFieldVisible(pair, formValues)) LoginField(pair.first, pair.second) else null
            }
            formsViewModel.fields = fields
            for (id in fields.map { it.id }) {
                // Only fields without a state get their initial value, so values already entered
                // survive repeated emissions.
                if (formsViewModel.fieldStates[id] == null) {
                    val value = formsViewModel.initialValue(id)
                    if (value != null) {
                        formsViewModel.fieldStates[id] = FieldState(value, FieldState.Status.IDLE)
                    }
                }
            }
            formsViewModel.updateFields()

            adapter?.items = formsViewModel.fields
            // Handlers that read linkItem see null until this observer has run once.
            linkItem = account.linkItem

            val header = binding.header
            val name = account.linkItem.name
            header.setTitle(name)
            val employer = account.employer
            header.setSubtitleSmaller(employer != null)
            val subtitle = getString(R.string.arg_login_subtitle)
            header.setSubtitle(
                if (employer != null) listOf(subtitle, employer.title, employer.name).joinToString(" ") else subtitle
            )
            header.setLogos(
                ImageData(account.linkItem.logoUrl, name),
                if (employer != null) ImageData(employer.logoUrl, employer.name) else null
            )

            setupLinkUrl()

            binding.belsaroPartnerText.text = getString(R.string.arg_login_belsaro_partner_text, Belsaro.clientName())

            val consent = Belsaro.instance.config.consent
            if (consent != null) {
                // Placeholders are replaced by the labels first, so setClickableLinks can find
                // each label in the text and attach its URL.
                val consentText = consent.text
                    .replace("\$terms", consent.termsLabel)
                    .replace("\$privacy_notice", consent.privacyNoticeLabel)
                    .replace("\$disclaimers", consent.disclaimersLabel)
                val text = consentText.replace("\$partner", linkItem?.name ?: "")
                binding.loginConsentLabel.setClickableLinks(
                    text,
                    listOf(
                        consent.termsLabel to { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.termsUrl))) },
                        consent.privacyNoticeLabel to { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.privacyNoticeUrl))) },
                        consent.disclaimersLabel to { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.disclaimersUrl))) }
                    )
                )
            }
        }
    }

    private fun updateLoginBanner(error: ErrorInfo?) {
        val loginViewModel = viewModel
        val isReauthFailureCase = isReauthFailureCase
        val account = accountViewModel.account.value
        val docUploadSettings = globalViewModel.docUploadSettings()
        // A new LiveData is created on every call, and each call registers its own observer on it.
        val banner = MutableLiveData<LoginBanner>()
        val isInvalidCredentials = account?.error?.code == ErrorInfo.Code.INVALID_CREDENTIALS.raw
        val squareLogoUrl = Belsaro.instance.config.squareLogoUrl
        var isCheckingDocUpload = false

        if (!isReauthFailureCase) {
            // The banner is picked in this priority: document upload state, then reset password
            // when an error is shown, then partner logos. A null result means document upload is
            // not offered.
            val onDocUploadResult: (Boolean?) -> Unit = { isContinuing ->
                when {
                    isContinuing != null -> banner.postValue(LoginBanner.DocUpload(isContinuing))
                    error != null -> banner.postValue(LoginBanner.ResetPassword)
                    squareLogoUrl != null -> banner.postValue(LoginBanner.PartnerLogos(squareLogoUrl))
                }
            }
            val accountId = account?.id
            val formId = docUploadSettings?.formId
            // Document upload is offered for accounts that could not connect
            if (accountId != null && account?.isConnected == false && docUploadSettings?.enabled == true &&
                loginViewModel.isDocUploadAvailable && formId != null
            ) {
                // Launched in the view model scope, so the fetch outlives this view; the banner
                // observer below is tied to the view lifecycle and drops late results.
                loginViewModel.viewModelScope.launch {
                    onDocUploadResult(loginViewModel.fetchDocUploadState(accountId, formId))
                }
                // Skips the synchronous choice below so that the fetched document upload state
                // decides the banner.
                isCheckingDocUpload = true
            }
        }

        if (!isCheckingDocUpload) {
            // The reset banner needs all of these: no reauth failure, a shown error, a link URL,
            // and an account error of invalid credentials.
            if (!isReauthFailureCase && error != null && loginViewModel.getLinkUrl() != null && isInvalidCredentials) {
                banner.value = LoginBanner.ResetPassword
            } else if (squareLogoUrl != null) {
                banner.value = LoginBanner.PartnerLogos(squareLogoUrl)
            }
        }

        banner.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoginBanner.ResetPassword -> {
                    setInfoBoxColor(R.color.arg_colorYellow10)
                    with(binding) {
                        partneringBox.isVisible = false
                        forgotPasswordButton.isVisible = false
                        resetPasswordView.isVisible = true
                    }
                }
                is LoginBanner.PartnerLogos -> {
                    binding.clientPartnerBelsaroLogos.isVisible = true
                    binding.logosView.setLogo(ImageData(state.logoUrl, Belsaro.clientName()))
                }
                is LoginBanner.DocUpload -> showDocUpload(state.isContinuing)
            }
        }
    }

    private fun showDocUpload(isContinuing: Boolean) {
        binding.partneringBox.isVisible = false
        binding.docUploadView.isVisible = true
        setInfoBoxColor(R.color.arg_colorBlue10)
        binding.docUploadTitle.text = globalViewModel.linkConfig?.docUpload?.title
            ?: "Can't log in? Verify with your documents"
        binding.docUploadButton.text = if (isContinuing) {
            "Continue upload"
        } else {
            globalViewModel.linkConfig?.docUpload?.buttonText ?: "Upload documents"
        }
        // For example, a container 1000 px wide limits the button to 650 px.
        binding.docUploadButton.maxWidth = (binding.docUploadContainer.measuredWidth * 0.65).toInt()
        // Captured now, so the click uses the link item that was shown when the banner appeared.
        val currentLinkItem = linkItem!!
        binding.docUploadButton.setOnClickListener {
            Belsaro.instance.segment?.track(TrackEvents.DOC_UPLOAD_CLICKED, mapOf("linkItem" to currentLinkItem.id))
            formViewModel.openForm(
                "doc_upload_failed_login_form",
                true,
                currentLinkItem.id,
                FormLinkItem(currentLinkItem.name, currentLinkItem.logoUrl),
                globalViewModel.docUploadSettings()?.formId ?: ""
            )
            findNavController().safeNavigate(R.id.formFragment)
        }
    }

    private fun setInfoBoxColor(colorRes: Int) {
        binding.infoBoxBackground.setBackgroundColor(resources.getColor(colorRes, activity?.theme))
    }

    private fun openForgotPassword(bundle: Bundle) {
        val linkItemId = linkItem?.id
        val accountId = accountViewModel.account.value?.id
        val userId = networkClient.userId
        Belsaro.instance.segment?.track(
            TrackEvents.RESET_PASSWORD_CLICK,
            mapOf("linkItem" to linkItemId, "accountId" to accountId)
        )
        Belsaro.instance.publicBi?.track("login - reset password clicked", linkItemId, accountId, emptyMap(), userId)

        // Slides the new screen up from the bottom while this one stays in place. On pop the same
        // motion runs in reverse.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.arg_slide_in_bottom)
            .setExitAnim(R.anim.arg_stay)
            .setPopEnterAnim(R.anim.arg_stay)
            .setPopExitAnim(R.anim.arg_slide_out_bottom)
            .build()
        findNavController().navigate(R.id.forgotPasswordFragment, bundle, navOptions)
    }

    private fun setLoginButtonEnabled(isEnabled: Boolean) {
        binding.loginButton.isEnabled = isEnabled
        // Setting the listener replaces the previous one, so repeated validity changes never stack
        // listeners.
        binding.loginButton.setOnClickListener {
            // Once a login has started, further taps are ignored.
            if (!isConnecting) {
                performLogin()
            }
        }
    }

    private fun performLogin() {
        try {
            isConnecting = true

            // Send analytics
            analyticsTracker.logTapsLinkFlowEvent(linkItem?.id, accountViewModel.account.value?.id, networkClient.userId)

            // A token is requested only if none has been received yet. Repeat calls are blocked by
            // isConnecting, so these observers are added once per view.
            globalViewModel.clientId.observe(viewLifecycleOwner) { clientId ->
                if (globalViewModel.isTokenReceived.value != true) {
                    globalViewModel.requestToken(clientId)
                }
            }

            // Calls connectAccount for whatever value arrives, and at once if a value was already
            // set before this call.
            globalViewModel.isTokenReceived.observe(viewLifecycleOwner) {
                connectAccount()
            }
        } catch (e: Exception) {
            handleException(e)
        }
    }

    private fun connectAccount() {
        // Throws IllegalStateException when no link item has been loaded or no user ID exists.
        val currentLinkItem = checkNotNull(linkItem) { "Link item is required for login" }
        val userId = checkNotNull(networkClient.userId) { "User ID is expected to exist when token is received" }
        val accountId = globalViewModel.accountId.value
        val formValues = formsViewModel.formValues()
        val payDistributionConfig = globalViewModel.payDistributionConfig(currentLinkItem)
        val linkItemId = currentLinkItem.id
        val selectedItems = globalViewModel.selectedItems.value!!
        // The new account token is sent only when a new account is being created.
        val newAccountToken = if (accountId == null) globalViewModel.newAccountToken else null
        val accountRequest = AccountRequest(userId, formValues, linkItemId, selectedItems, payDistributionConfig, newAccountToken)
        // The submitted values are stored before the request is sent.
        globalViewModel.lastFormValues.value = formValues

        // An existing account is updated, otherwise a new one is created
        if (accountId != null) {
            // The flag is set before the request starts and before navigating, so the connecting
            // screen sees it.
            accountViewModel.isConnecting = true
            accountViewModel.viewModelScope.launch {
                accountViewModel.updateAccount(accountId, accountRequest)
            }
        } else {
            accountViewModel.isConnecting = true
            accountViewModel.viewModelScope.launch {
                accountViewModel.createAccount(accountRequest)
            }
        }

        view?.hideKeyboard()
        // Navigates right away. The result of the request arrives through the account view model.
        findNavController().safeNavigate(R.id.linkItemConnectingFragment, null)
    }

    override fun onBackPressed(): Boolean {
        when {
            // Always reports the back press as handled.
            accountViewModel.isBackEnabled() -> { (requireActivity() as BelsaroMainActivity).closeBelsaro() }
            else -> { activity?.finish() }
        }

        return true
    }

    companion object {
        private const val SPAN_COUNT_ONE = 1
    }
}
