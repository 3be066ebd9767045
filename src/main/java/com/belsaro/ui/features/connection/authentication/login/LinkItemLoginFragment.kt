/*
 * Runs the login screen for one selected link item. It builds the credential form from that item's
 * auth requirements, submits the form as a new or updated account, and reacts to login error codes
 * with a message, an optional bottom sheet and a banner. onViewCreated reads the link item, picks
 * a default phone country and registers observers on shared view models. It then builds the
 * adapter and the navigation bar. Each emission of the selected account session rebuilds the field
 * list, the header, the reset-password links and the consent text. Form values, field states, the
 * chosen country and the error code live in activity-shared view models, so this screen reads
 * state that other screens write, such as the image list selection.
 */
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
import androidx.core.view.doOnLayout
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
import com.belsaro.common.extensions.setClickableParts
import com.belsaro.common.extensions.setHidden
import com.belsaro.data.network.Api
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.FieldType
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem as LinkItem
import com.belsaro.databinding.ArgFragmentLinkItemLoginBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.LoginAnalytics
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.DrawableDividerDecoration
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.models.LoginPromptState as LoginBanner
import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel as MfaViewModel
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.forms.model.FormName as FormLinkItem
import com.belsaro.ui.features.intro.CubicBezierInterpolator
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel as AccountViewModel
import com.belsaro.ui.global.AppModel as GlobalViewModel
import com.belsaro.ui.global.models.ModelsViewModel as RouteViewModel
import com.belsaro.ui.global.postAccount
import com.belsaro.ui.global.putAccount
import com.belsaro.ui.model.Consent
import com.belsaro.ui.utils.BackPressHandler as OnBackPressedListener
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.buildErrorMessage
import com.belsaro.ui.utils.handleErrorEvent as handleNavigation
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.isSingleLinkFlow
import com.belsaro.ui.utils.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

/**
 * Back presses return to the list in multi-link flows and finish the activity otherwise; both
 * branches report the press as handled.
 */
internal class LinkItemLoginFragment : BaseFragment(), OnBackPressedListener, BelsaroComponent {

    /**
     * Copied from each session emission in observeLinkItem and null until the first one. Click
     * handlers and analytics read it with ?., while showDocUpload and connectAccount require it to
     * be non-null.
     */
    internal var linkItem: LinkItem? = null

    private var adapter: AuthFormAdapter? = null

    /**
     * Stops a second login from starting through the connect button. performLogin sets it, and it
     * is cleared only when the view is created again.
     */
    private var isConnecting: Boolean = false

    private val binding by viewBinding(LinkItemLoginBinder)

    private val networkClient: Api by inject()

    internal val analyticsTracker: LoginAnalytics by inject()

    private val viewModel: LinkItemLoginViewModel by viewModel()
    /**
     * viewModel and searchViewModel belong to this fragment. The sharedViewModel properties below
     * are scoped to the activity, so their form values, country and image list selection carry
     * over between screens.
     */
    private val searchViewModel: SearchViewModel by viewModel()

    internal val accountViewModel: AccountViewModel by sharedViewModel()

    private val countryViewModel: CountryListViewModel by sharedViewModel()
    private val mfaViewModel: MfaViewModel by sharedViewModel()
    private val formsViewModel: LoginViewModel by sharedViewModel()
    private val globalViewModel: GlobalViewModel by sharedViewModel()
    private val routeViewModel: RouteViewModel by sharedViewModel()
    /**
     * Held as a Lazy rather than delegated with by, which is why its uses go through .value.
     */
    internal val bottomSheetViewModel = sharedViewModel<ActionSheetViewModel>()
    private val formViewModel: FormViewModel by sharedViewModel()

    private val isReauthFailureCase by lazy {
        // Read once from the arguments, and a missing bundle or key counts as false. When true,
        // updateLoginBanner skips the document-upload check and the Default banner.
        arguments?.getBoolean("AccountModel::KEY_IS_REAUTH_FAILURE_CASE") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return try {
            // If inflation throws, the result of reportException is returned in place of the view.
            inflater.inflate(R.layout.arg_fragment_link_item_login, container, false)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    override fun onResume() {
        super.onResume()

        // Hide the keyboard
        this.view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Everything runs inside one try. A missing link item session therefore throws before any
        // observer is registered and goes to reportException, which leaves the screen unwired.
        try {
            super.onViewCreated(view, savedInstanceState)

            // Set link item
            viewModel.linkItem = globalViewModel.accountForLinkItemLiveData.value?.dataPartner
                ?: throw IllegalStateException("Link item is required in login screen")

            // Set min height for the content root view. It will add a scroll behavior with keyboard
            val navigationBarHeight = resources.getDimension(R.dimen.arg_navigation_bar_height)
            val displayMetrics = resources.displayMetrics
            // Each dimension is rounded separately. For example, a display height of 2400 px with
            // dimensions resolving to 168 px and 72 px gives a minimum height of 2400 - 168 - 72 =
            // 2160 px.
            binding.rootView.minHeight = displayMetrics.heightPixels - navigationBarHeight.roundToInt() -
                resources.getDimension(R.dimen.arg_android_system_bar_default_height).roundToInt()

            // Cleared so that a view created again accepts a new login.
            isConnecting = false

            // detectCountry runs first so the adapter and observeLinkItem find a selected country.
            // Observers tied to viewLifecycleOwner deliver only once the view is started, so
            // setupAdapter has created the adapter before the first session emission uses it.
            detectCountry()
            observeLinkItem()
            observeNavigation()
            observeAccountError()

            // Create the endpoint adapter
            setupAdapter()

            // Set click listeners
            setupNavigationBar()

            // Analytics: Link Item Home View
            analyticsTracker.trackLoginOpened(
                globalViewModel.accountForLinkItemLiveData.value?.dataPartner,
                accountViewModel.accountLiveData.value?.id,
                globalViewModel.accountLiveData.value?.connection?.errorCode,
                accountViewModel.authCodeLiveData.value?.let { globalViewModel.getErrorMapping()[it] },
                globalViewModel.accountForLinkItemLiveData.value?.connectionMode != null,
                networkClient.userId
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * Called on every session emission, so the listeners are reassigned each time. With a URL,
     * both the forgot-password button and the reset-password view open the forgot-password screen
     * with the URL under the "url" key.
     */
    private fun setupLinkUrl() {
        val linkItemUrl: String? = viewModel.linkUrl()
        when {
            linkItemUrl != null -> {
                // A single bundle is built and shared by both listeners.
                val bundle = Bundle().apply {
                    putString("url", linkItemUrl)
                }
                binding.forgotPasswordButton.setOnClickListener {
                    openForgotPassword(bundle)
                }
                // The reset password button opens the same page as the forgot password button.
                binding.resetPasswordButton.setOnClickListener {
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

        // The two checks are complementary. Multi-link flows get only a back button that goes
        // through the activity's back handling, and every other flow gets only a close button.
        if (isMultiLinkFlow(accountViewModel)) {
            binding.navigationBar.setBackButtonClickListener {
                activity?.onBackPressed()
            }
        }

        if (!isMultiLinkFlow(accountViewModel)) {
            binding.navigationBar.setCloseButtonClickListener {
                // Records "x" as the exit source before finishing the activity.
                Belsaro.instance.segment?.exitSource = "x"
                activity?.finish()
            }
        }

        // Shown only in single-link flows when searchFromDeepLink is true. The click clears the
        // configured link items and the current search, then opens the list destination with
        // IS_ROOT set to true.
        if (isSingleLinkFlow(accountViewModel) && Belsaro.instance.config.searchFromDeepLink == true) {
            binding.buttonExitDeepLink.isVisible = true
            binding.buttonExitDeepLink.setOnClickListener {
                val linkItemId = linkItem?.id
                val accountId = accountViewModel.accountLiveData.value?.id
                Belsaro.instance.segment?.trackEvent(
                    TrackEvents.FIND_MORE_EMPLOYERS_CLICKED,
                    mapOf("linkItem" to linkItemId, "accountId" to accountId)
                )
                Belsaro.instance.config.linkItems = emptyArray()
                searchViewModel.clearSearch()
                findNavController().navigate(R.id.listFragment, bundleOf("IS_ROOT" to true))
            }
        }
    }

    private fun setupAdapter() {
        // The country code is read once here and defaults to "US" when none is selected. The two
        // lambdas let the adapter open the country list and the image list screens.
        adapter = AuthFormAdapter(
            formsViewModel,
            accountViewModel,
            globalViewModel,
            mfaViewModel,
            countryViewModel.selectedCountry.value?.countryCode ?: "US",
            { findNavController().navigate(R.id.countryListFragment) },
            { findNavController().navigate(R.id.imageListFragment) }
        )

        // Every validity emission enables or disables the connect button and installs its click
        // listener again.
        formsViewModel.canSubmit.observe(viewLifecycleOwner) { isValid ->
            setLoginButtonEnabled(isValid)
        }

        // Fades and slides the consent label in or out, without animating before the screen is resumed
        formsViewModel.needsReview.observe(viewLifecycleOwner) { isVisible ->
            val isResumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            val alpha = if (isVisible) 1.0f else 0.0f
            // When hidden, the label is fully transparent and shifted up by arg_20dp. When
            // visible, it is opaque at its resting position.
            val translationY = if (!isVisible) -requireContext().resources.getDimension(R.dimen.arg_20dp) else 0.0f
            val alphaAnimator = ObjectAnimator.ofFloat(binding.loginConsentLabel, View.ALPHA, alpha)
            // Before RESUMED both durations are zero, so a value delivered while the view is being
            // set up jumps straight to its end state.
            alphaAnimator.duration = if (isResumed) 200L else 0L
            val translationAnimator = ObjectAnimator.ofFloat(binding.loginConsentLabel, View.TRANSLATION_Y, translationY)
            translationAnimator.duration = if (isResumed) 200L else 0L
            val animatorSet = AnimatorSet()
            // Each animator is played with no ordering between them, so both start together and
            // use the interpolator set on the AnimatorSet.
            animatorSet.play(alphaAnimator)
            animatorSet.play(translationAnimator)
            animatorSet.interpolator = CubicBezierInterpolator(0.35f, 0.0f, 0.45f, 1.0f)
            animatorSet.start()
        }

        val recyclerView = binding.authFieldList
        recyclerView.addItemDecoration(
            DrawableDividerDecoration().also { it.setDivider(ContextCompat.getDrawable(recyclerView.context, R.drawable.arg_auth_items_space)) }
        )
        // With a single span, the vertical grid lays the fields out as one column.
        recyclerView.layoutManager = SafeGridLayoutManager(recyclerView.context, SPAN_COUNT_ONE, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Fills in a country only when none is selected, so a choice made on the country list survives
     * the view being recreated.
     */
    private fun detectCountry() {
        if (countryViewModel.selectedCountry.value == null) {
            val telephonyManager = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var deviceCountryIsoCode = telephonyManager.networkCountryIso
            // We default to 'US' if it could not be detected
            if (deviceCountryIsoCode.isNullOrEmpty()) {
                deviceCountryIsoCode = "US"
            }
            // The network ISO code is upper-cased before lookup, for example "fr" becomes "FR". An
            // empty or null code has already fallen back to "US".
            val country = countryViewModel.toCountry(deviceCountryIsoCode.uppercase())
            countryViewModel.selectedCountry.value = country
        }
    }

    private fun observeNavigation() {
        // Error events from the shared account view model and from this screen's view model go to
        // the same handler, with this destination's id and the route view model.
        accountViewModel.errorLiveData.observe(viewLifecycleOwner) { event ->
            handleNavigation(event, R.id.linkItemLoginFragment, routeViewModel)
        }
        viewModel.errorEvents.observe(viewLifecycleOwner) { event ->
            handleNavigation(event, R.id.linkItemLoginFragment, routeViewModel)
        }
    }

    private fun observeAccountError() {
        // Runs for every auth code emission, including null. A code with no entry in the error
        // mapping counts as no error: the message box is hidden and the header-to-items spacing is
        // used.
        accountViewModel.authCodeLiveData.observe(viewLifecycleOwner) { errorCode ->
            val error = errorCode?.let { globalViewModel.getErrorMapping()[it] }
            if (error != null) {
                val clientName = CompanyNameUtils.companyName(Belsaro).orEmpty()
                // Needs a selected session whenever a mapped code arrives.
                val selectedLinkItem = globalViewModel.accountForLinkItemLiveData.value!!.dataPartner
                val message = buildErrorMessage(error, clientName, selectedLinkItem)
                binding.loginErrorText.visibility = View.VISIBLE
                binding.loginErrorText.text = message

                // The bottom sheet is offered only once, when the user picked a link item they are likely not using
                if (selectedLinkItem.customBehavior == "misinformed" && !isSingleLinkFlow(accountViewModel) &&
                    !accountViewModel.isMisinformedShown
                ) {
                    val linkItemId = linkItem?.id
                    val accountId = accountViewModel.accountLiveData.value?.id
                    Belsaro.instance.segment?.trackEvent(
                        TrackEvents.MISINFORMED_OPENED,
                        mapOf("linkItem" to linkItemId, "accountId" to accountId)
                    )
                    val options = listOf(
                        ActionSheetItem(
                            title = getString(R.string.arg_misinformed_work_at),
                            onAction = { WorksHereAnalyticsAction(this)(); findNavController().popBackStack() },
                            type = ButtonStyle.SECONDARY
                        ),
                        ActionSheetItem(
                            title = getString(R.string.arg_misinformed_account_at),
                            onAction = AccountClickAction(this),
                            type = ButtonStyle.SECONDARY
                        )
                    )
                    val title = getString(R.string.arg_misinformed_unsuccessful_login)
                    val subtitle = getString(R.string.arg_misinformed_unsuccessful_login_subtitle, linkItem?.name)
                    // The options, title, subtitle and cancel action are placed in the
                    // activity-shared ActionSheetViewModel. A new ModalBottomSheet is then added
                    // to the parent fragment manager under the tag MISINFORMED.
                    bottomSheetViewModel.value.show(options, title, subtitle, CancelAnalyticsAction(this))
                    ModalBottomSheet().show(parentFragmentManager, "MISINFORMED")
                }
            }

            // The spacing above the field list changes too: arg_login_between_items when an error
            // is shown, and arg_login_header_to_items otherwise.
            binding.messageBoxContainer.setHidden(error == null)
            (binding.authFieldList.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                resources.getDimension(
                    if (error != null) R.dimen.arg_login_between_items else R.dimen.arg_login_header_to_items
                ).toInt()

            // Each emission builds a fresh banner source in updateLoginBanner, with the mapped
            // error or null.
            updateLoginBanner(error)
            // Set after every emission with an error, so the misinformed sheet can only appear on
            // the first error code this view model delivers while this screen observes it.
            if (error != null) accountViewModel.isMisinformedShown = true
        }
    }

    private fun observeLinkItem() {
        globalViewModel.accountForLinkItemLiveData.observe(viewLifecycleOwner) { account ->
            // A null session means the search screen cleared it on its way back; nothing to show.
            account ?: return@observe
            // Apply a value chosen on the image list screen to its field
            val pendingInput = mfaViewModel.selectedItem
            // Dropping the field's state lets the initial-state loop below validate it again
            // against the new value.
            if (pendingInput != null) {
                val fieldId = mfaViewModel.listId
                formsViewModel.mfaValues[fieldId] = pendingInput
                formsViewModel.fieldStates.remove(fieldId)
            }

            // Requirements must be present. Their map entries become id-to-requirement pairs
            // sorted by order; for example, orders 2, 0 and 1 come out as 0, 1 and 2.
            val items = account.dataPartner.authRequirements!!.toList().sortedBy { it.second.order }

            val phoneCountryId = countryViewModel.selectedCountry.value?.countryCode ?: "US"

            // Phone numbers entered for another country are no longer valid
            if (formsViewModel.countryCode != phoneCountryId) {
                // For example, a switch from "US" to "CA" removes the state of every PHONE field
                // so that each one is revalidated below; fields of other types keep their states.
                formsViewModel.countryCode = phoneCountryId
                for (pair in items) {
                    if (pair.second.type == FieldType.PHONE) {
                        formsViewModel.fieldStates.remove(pair.first)
                    }
                }
            }

            // The shown fields are recomputed on every emission. Each requirement is kept only
            // when AuthResponseMatcher.headersMatch accepts it against the values entered so far.
            val formValues = formsViewModel.getAllValues()
            val fields = items.mapNotNull { pair ->
                if (AuthResponseMatcher.headersMatch(pair, formValues)) AuthFieldHolder(pair.first, pair.second) else null
            }
            formsViewModel.fields = fields
            for (id in fields.map { it.key }) {
                // Only fields without a state get their initial one, so values already entered
                // survive repeated emissions; an empty required field starts as an idle error.
                if (formsViewModel.fieldStates[id] == null) {
                    // A null result leaves the field without a state. Any other result is stored
                    // as an IDLE error.
                    val value = formsViewModel.validateField(id)
                    if (value != null) {
                        formsViewModel.fieldStates[id] = AuthFieldError(value, AuthFieldError.Status.IDLE)
                    }
                }
            }
            // Runs only after every field has its initial state, so the button state is computed
            // from the complete set.
            formsViewModel.updateButtonStates()

            adapter?.items = formsViewModel.fields
            // The whole list is replaced, so the adapter is told that all data changed.
            adapter?.notifyDataSetChanged()
            // Assigned before setupLinkUrl and the consent text, both of which read it.
            linkItem = account.dataPartner

            val header = binding.headerView
            val name = account.dataPartner.name.orEmpty()
            header.title = name
            val employer = account.connectionMode
            header.setSubtitleSmaller(employer != null)
            val subtitle = getString(R.string.arg_login_subtitle)
            // With a connection mode, the parts are joined with spaces. For example, subtitle S,
            // connectorLabel C and keyLabel K give "S C K", and the subtitle is set smaller.
            header.subtitle =
                if (employer != null) listOf(subtitle, employer.connectorLabel, employer.keyLabel).joinToString(" ") else subtitle
            // The second icon appears only when a connection mode exists, and falls back to an
            // empty label.
            header.showLinkItems(
                LinkItemIcon(account.dataPartner.logoUrl, name),
                if (employer != null) LinkItemIcon(employer.imageUrl, employer.keyLabel.orEmpty()) else null
            )

            setupLinkUrl()

            binding.clientPartneringLabel.text = getString(R.string.arg_login_belsaro_partner_text, CompanyNameUtils.companyName(Belsaro))

            val consent = Belsaro.instance.config.consent
            if (consent != null) {
                // Placeholders are replaced by the labels first, so setClickableParts can find
                // each label in the text and attach its URL.
                val consentText = consent._auth
                    .replace("\$terms", consent.termsLabel)
                    .replace("\$privacy_notice", consent.privacyNoticeLabel)
                    .replace("\$disclaimers", consent.disclaimersLabel)
                // $partner is replaced last and is not in the clickable list. For example, "$terms
                // for $partner" with the terms label "Terms" and the name "Item A" becomes "Terms
                // for Item A", with only "Terms" clickable.
                val text = consentText.replace("\$partner", linkItem?.name ?: "")
                binding.loginConsentLabel.setClickableParts(
                    text,
                    listOf(
                        consent.termsLabel to OpenLegalTermsAction(this, consent),
                        consent.privacyNoticeLabel to OpenPrivacyPolicyAction(this, consent),
                        consent.disclaimersLabel to OpenDisclaimersAction(this, consent)
                    )
                )
            }
        }
    }

    private fun updateLoginBanner(error: ErrorMapping?) {
        // The banner is a local LiveData observed with viewLifecycleOwner. Immediate cases set it
        // synchronously, while the document-upload check posts its result later from a coroutine.
        val loginViewModel = viewModel
        val isReauthFailureCase = isReauthFailureCase
        val account = accountViewModel.accountLiveData.value
        val docUploadSettings = globalViewModel.getPayDistributionConfigDetails()
        val banner = MutableLiveData<LoginBanner>()
        // Compares the account's stored connection error code with the raw invalid-credentials
        // status, not the mapped error passed in.
        val isInvalidCredentials = account?.connection?.errorCode == ErrorMapping.ErrorStatus.INVALID_CREDENTIALS.raw
        val squareLogoUrl = Belsaro.instance.config.squareLogoUrl
        // When set, the synchronous branch below leaves the banner to the coroutine callback.
        var isCheckingDocUpload = false

        if (!isReauthFailureCase) {
            // The callback works in priority order. A non-null result shows the upload prompt,
            // with true meaning continue. A null result falls back to Default when there is an
            // error, then to the logo if one is configured, and otherwise shows nothing.
            val onDocUploadResult: (Boolean?) -> Unit = { isContinuing ->
                when {
                    isContinuing != null -> banner.postValue(LoginBanner.DocumentsUploadPrompt(isContinuing))
                    error != null -> banner.postValue(LoginBanner.Default)
                    squareLogoUrl != null -> banner.postValue(LoginBanner.ConsentWithLogo(squareLogoUrl))
                }
            }
            val accountId = account?.id
            val formId = docUploadSettings?.failedLoginFormTemplate
            // Document upload is offered for accounts that could not connect
            if (accountId != null && account?.connection?.status != ConnectionState.CONNECTED &&
                docUploadSettings?.failedLoginFormEnabled == true && loginViewModel.isDocUploadAvailable && formId != null
            ) {
                // Launched in the view model's scope rather than the fragment's. Because banner
                // keeps its latest value, a result posted before the observer below is attached is
                // still delivered once the view is started.
                loginViewModel.viewModelScope.launch {
                    CheckFormInProgressCoroutine(loginViewModel, accountId, onDocUploadResult, formId)()
                }
                isCheckingDocUpload = true
            }
        }

        if (!isCheckingDocUpload) {
            // Without a document check, Default needs four things: no reauth failure, a mapped
            // error, a link URL, and invalid credentials on the stored account. Otherwise the logo
            // banner is used when a square logo is configured.
            if (!isReauthFailureCase && error != null && loginViewModel.linkUrl() != null && isInvalidCredentials) {
                banner.value = LoginBanner.Default
            } else if (squareLogoUrl != null) {
                banner.value = LoginBanner.ConsentWithLogo(squareLogoUrl)
            }
        }

        banner.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LoginBanner.Default -> {
                    // Default colours the reset-password view yellow, shows it, and hides the
                    // partnering box and the forgot-password button.
                    setInfoBoxColor(binding.resetPasswordView, R.color.arg_colorYellow10)
                    with(binding) {
                        partneringBox.isVisible = false
                        forgotPasswordButton.isVisible = false
                        resetPasswordView.isVisible = true
                    }
                }
                is LoginBanner.ConsentWithLogo -> {
                    // ConsentWithLogo shows the logo row and binds the client logo with the
                    // company name as its label.
                    binding.clientPartnerBelsaroLogos.isVisible = true
                    binding.clientLogo.bindLogo(LinkItemIcon(state.logoUrl, CompanyNameUtils.companyName(Belsaro).orEmpty()))
                }
                is LoginBanner.DocumentsUploadPrompt -> showDocUpload(state.isContinuing)
            }
        }
    }

    /**
     * Replaces the partnering box with the document upload view. Texts come from the config
     * response when present, with fixed fallbacks, and a continuing upload always shows "Continue
     * upload".
     */
    private fun showDocUpload(isContinuing: Boolean) {
        binding.partneringBox.isVisible = false
        binding.docUploadView.isVisible = true
        setInfoBoxColor(binding.docUploadView, R.color.arg_colorBlue10)
        binding.documentsUploadDescription.text = globalViewModel.configResponse?.body?.docUploadButtonSubtitle
            ?: "Can't log in? Verify with your documents"
        binding.btnUploadDocuments.text = if (isContinuing) {
            "Continue upload"
        } else {
            globalViewModel.configResponse?.body?.docUploadButtonTitle ?: "Upload documents"
        }
        binding.docUploadView.doOnLayout {
            // Runs after layout so that the measured width is known. For example, a 400 px wide
            // box limits the button to 260 px.
            binding.btnUploadDocuments.maxWidth = (it.measuredWidth * 0.65).toInt()
        }
        // The link item is captured when the prompt is shown, so the click uses that item even if
        // a later emission replaces the field.
        val currentLinkItem = linkItem!!
        binding.btnUploadDocuments.setOnClickListener {
            Belsaro.instance.segment?.trackEvent(TrackEvents.DOC_UPLOAD_CLICKED, mapOf("linkItem" to currentLinkItem.id))
            // Starts the failed-login form with the item's id, name and logo and the configured
            // template id, or empty strings when they are missing, before opening the form screen.
            formViewModel.startForm(
                "doc_upload_failed_login_form",
                true,
                currentLinkItem.id.orEmpty(),
                FormLinkItem(currentLinkItem.name.orEmpty(), currentLinkItem.logoUrl),
                globalViewModel.getPayDistributionConfigDetails()?.failedLoginFormTemplate ?: ""
            )
            findNavController().navigate(R.id.formFragment)
        }
    }

    private fun setInfoBoxColor(box: View, colorRes: Int) {
        // Resolves the colour against the activity theme, which is null once the fragment is
        // detached.
        box.setBackgroundColor(resources.getColor(colorRes, activity?.theme))
    }

    /**
     * Sends the click to both analytics trackers, then opens the forgot-password screen. It slides
     * up from the bottom on entry and back down on pop, while the screen underneath stays put.
     */
    private fun openForgotPassword(bundle: Bundle) {
        val linkItemId = linkItem?.id
        val accountId = accountViewModel.accountLiveData.value?.id
        val userId = networkClient.userId
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.RESET_PASSWORD_CLICK,
            mapOf("linkItem" to linkItemId, "accountId" to accountId)
        )
        Belsaro.instance.publicBi?.trackEvent("login - reset password clicked", linkItemId, accountId, emptyMap(), userId)

        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.arg_slide_in_bottom)
            .setExitAnim(R.anim.arg_stay)
            .setPopEnterAnim(R.anim.arg_stay)
            .setPopExitAnim(R.anim.arg_slide_out_bottom)
            .build()
        findNavController().navigate(R.id.forgotPasswordFragment, bundle, navOptions)
    }

    /**
     * Called on every canSubmit emission, so the listener is replaced each time. A click while
     * isConnecting is true does nothing.
     */
    private fun setLoginButtonEnabled(isEnabled: Boolean) {
        binding.connectButton.isEnabled = isEnabled
        binding.connectButton.setOnClickListener {
            if (!isConnecting) {
                performLogin()
            }
        }
    }

    private fun performLogin() {
        try {
            // Set first, so further clicks are ignored from here on.
            isConnecting = true

            // Send analytics
            analyticsTracker.trackLoginSubmitted(linkItem?.id, accountViewModel.accountLiveData.value?.id, networkClient.userId)

            // When the client id arrives and registration has not been observed as true, a token
            // is requested for that id.
            globalViewModel.customerIdLiveData.observe(viewLifecycleOwner) { clientId ->
                if (globalViewModel.isRegisteredLiveData.value != true) {
                    globalViewModel.getToken(clientId)
                }
            }

            // connectAccount runs for every emitted value, including one already held when
            // observing starts. Since the screen is resumed at this point, a held value triggers
            // it at once.
            globalViewModel.isRegisteredLiveData.observe(viewLifecycleOwner) {
                connectAccount()
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun connectAccount() {
        // Needs a link item and a user id. A missing one throws IllegalStateException with the
        // given message.
        val currentLinkItem = checkNotNull(linkItem) { "Link item is required for login" }
        val userId = checkNotNull(networkClient.userId) { "User ID is expected to exist when token is received" }
        // The link key serves as the id of an existing account; when it is null, a new account is
        // created.
        val accountId = globalViewModel.linkKeyLiveData.value
        val formValues = formsViewModel.getAllValues()
        // The host's pay distribution config goes with the account only for items that support it.
        val payDistributionConfig =
            if (isPayDistributionEnabled(globalViewModel, currentLinkItem)) Belsaro.instance.config.payDistributionConfig else null
        val linkItemId = currentLinkItem.id!!
        val selectedItems = globalViewModel.linkItemsLiveData.value.orEmpty()
        // The pending client id is sent only when creating an account, and is null for updates.
        val newAccountToken = if (accountId == null) globalViewModel.pendingClientId else null
        val accountRequest = AccountRequest(userId, formValues, linkItemId, selectedItems, payDistributionConfig, newAccountToken)

        // An existing account is updated, otherwise a new one is created
        if (accountId != null) {
            // isPending is set before the request coroutine starts in either branch.
            accountViewModel.isPending = true
            accountViewModel.viewModelScope.launch {
                accountViewModel.putAccount(accountId, accountRequest)
            }
        } else {
            accountViewModel.isPending = true
            accountViewModel.viewModelScope.launch {
                accountViewModel.postAccount(accountRequest)
            }
        }

        // The screen navigates to the connecting screen right away, without waiting for the
        // launched request to finish.
        view?.hideKeyboard()
        findNavController().navigate(R.id.linkItemConnectingFragment, null)
    }

    override fun onBackPressed(): Boolean {
        when {
            isMultiLinkFlow(accountViewModel) -> { (requireActivity() as BelsaroMainActivity).popBackStackToList() }
            else -> { activity?.finish() }
        }

        return true
    }

    companion object {
        private const val SPAN_COUNT_ONE = 1
    }
}
