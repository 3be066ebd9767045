/*
 * Shows one page of a multi-page form in a navigation graph and moves forward by pushing a new
 * instance of the same destination. Its view models are shared across screens, so the page index,
 * answers, loading state and any image-list selection survive moving between fragments. Loading
 * starts when AppModel reports registration: onAccountSelected resolves an account id and calls
 * loadForm, and isLoaded then drives rendering through onPageLoaded and updateFormContent. Submit
 * validates the page, then either saves and advances or sends the final answers and watches the
 * result to open the success screen. Back either steps the shared page index down or, on the first
 * page, saves and leaves.
 */
package com.belsaro.ui.features.forms

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.setClickableParts
import com.belsaro.data.network.Api
import com.belsaro.databinding.ArgFragmentFormBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.DrawableDividerDecoration
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.navigateSlideStay
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isDestinationActive
import com.belsaro.ui.utils.isMultiLinkFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Handles back presses for the host activity. Lifecycle entry points and onBackPressed wrap their
 * bodies in try/catch and pass failures to reportException.
 */
internal class FormFragment : BaseFragment(), BackPressHandler, BelsaroComponent {

    /**
     * Bound to the fragment's root view, so it is usable only after onCreateView has inflated
     * arg_fragment_form.
     */
    private val binding by viewBinding(ArgFragmentFormBinding::bind)

    /**
     * Used here only to supply userId for the opened-status event of an already submitted form.
     */
    private val networkClient by inject<Api>()

    /**
     * Koin's sharedViewModel scopes these to the host activity, so every FormFragment on the back
     * stack and the other form screens read and write the same state.
     */
    private val searchViewModel: SearchViewModel by sharedViewModel()
    private val formViewModel: FormViewModel by sharedViewModel()
    private val globalViewModel: AppModel by sharedViewModel()
    private val sharedViewModel: AccountModel by sharedViewModel()

    /**
     * Assigned in setupRecycler, which onViewCreated runs before registering any observer that
     * calls updateFormContent.
     */
    private lateinit var formAdapter: FormAdapter
    private val mfaViewModel: ImageListViewModel by sharedViewModel()

    private val formsViewModel: ModelsViewModel by sharedViewModel()

    /**
     * Holds the 1-based page last reported as FORM_PAGE_OPENED. It starts at -1 so the first load
     * is always reported, and it stops a repeat event when isLoaded emits again for the same page.
     */
    private var lastOpenedPage = -1

    /**
     * Read once from the arguments, and false when there are no arguments or the key is absent.
     * submitForm passes it on to the success screen under the same key.
     */
    private val isDocUpload by lazy {
        arguments?.getBoolean("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT") ?: false
    }

    /**
     * Lets submitForm check that this screen is still current before navigating, and is passed to
     * handleErrorEvent.
     */
    private val destinationId = R.id.formFragment

    override fun onBackPressed(): Boolean {
        try {
            // In doc-upload context, or after a final submission, back closes the whole activity
            // instead of moving between pages.
            if (isDocUpload or (formViewModel.submitSuccess.value == true)) {
                requireActivity().finish()
                return true
            }

            // On the first page the answers are saved before leaving. On later pages the shared
            // index is lowered before popping, so the previous FormFragment renders from it, e.g.
            // index 2 becomes 1.
            if (formViewModel.currentPage <= 0) {
                requireActivity().window.decorView.clearFocus()
                submitForm(false)
            } else {
                formViewModel.currentPage -= 1
            }
            // Every path returns true, so the back press counts as handled here.
            findNavController().popBackStack()
            return true
        } catch (e: Exception) {
            reportException(e)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        try {
            inflater.inflate(R.layout.arg_fragment_form, container, false)
        } catch (e: Exception) {
            reportException(e)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)

            // Both views start hidden, and onPageLoaded later shows exactly one of them.
            binding.contentView.isVisible = false
            binding.alreadyFilledFormView.isVisible = false

            setupToolbar()
            bindSubmitButton()
            setupRecycler()

            // A choice made on the image list screen comes back through mfaViewModel, with its tag
            // as the field key and its id as the value. Clearing it afterwards stops the same
            // choice from being applied again when the view is recreated.
            mfaViewModel.selectedItem?.let {
                formViewModel.setFieldValue(it.tag.orEmpty(), it.id)
            }
            mfaViewModel.clear()

            observeLoadState()
            observeViewModels()
            searchViewModel.clearSearch()
            setupConsentText()
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun setupConsentText() {
        // The consent block is shown only when consent config exists and the form is a document upload.
        val consent = Belsaro.instance.config.consent ?: return
        // The consent template's $terms, $privacy_notice and $disclaimers placeholders are
        // replaced with their labels and joined to the partner sentence with ". ". For example,
        // "Accept $terms" with label "Terms" reads "Accept Terms". Each label then becomes a
        // clickable span that opens its URL and sends a segment event with link item, account and
        // form name.
        if (formViewModel.isDocumentUpload) {
            with(binding.formClientPartnerBelsaroView) {
                root.isVisible = true
                titleText.setClickableParts(
                    listOf(
                        getString(R.string.arg_login_belsaro_partner_text, CompanyNameUtils.companyName(Belsaro)),
                        consent._docUpload.replace("\$terms", consent.termsLabel)
                            .replace("\$privacy_notice", consent.privacyNoticeLabel)
                            .replace("\$disclaimers", consent.disclaimersLabel),
                    ).joinToString(". "),
                    listOf(
                        consent.termsLabel to {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.termsUrl)))
                            Belsaro.instance.segment?.trackEvent(
                                TrackEvents.LEGAL_TERMS_CLICK,
                                mapOf(
                                    "linkItem" to formViewModel.linkItemId,
                                    "accountId" to formViewModel.accountId,
                                    "formName" to formViewModel.formName,
                                )
                            )
                        },
                        consent.privacyNoticeLabel to {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.privacyNoticeUrl)))
                            Belsaro.instance.segment?.trackEvent(
                                TrackEvents.PRIVACY_POLICY_CLICK,
                                mapOf(
                                    "linkItem" to formViewModel.linkItemId,
                                    "accountId" to formViewModel.accountId,
                                    "formName" to formViewModel.formName,
                                )
                            )
                        },
                        consent.disclaimersLabel to {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(consent.disclaimersUrl)))
                            Belsaro.instance.segment?.trackEvent(
                                TrackEvents.DISCLAIMERS_CLICK,
                                mapOf(
                                    "linkItem" to formViewModel.linkItemId,
                                    "accountId" to formViewModel.accountId,
                                    "formName" to formViewModel.formName,
                                )
                            )
                        },
                    )
                )

                // The logo is shown only when a non-empty square logo URL is configured; otherwise
                // its visibility is left as the layout sets it.
                Belsaro.instance.config.squareLogoUrl?.takeIf { it.isNotEmpty() }?.let { logoUrl ->
                    logo.isVisible = true
                    logo.bindLogo(LinkItemIcon(logoUrl, CompanyNameUtils.companyName(Belsaro)))
                }
            }
        }
    }

    /**
     * Sends the toolbar back button through the activity's own back handling instead of navigating
     * directly.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onBackClicked(view: View) {
        (requireActivity() as BelsaroMainActivity).onBackPressed()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onFooterCloseClicked(view: View) {
        // Remembers which control closed the flow for analytics
        Belsaro.instance.segment?.exitSource = "x"
        requireActivity().finish()
    }

    /**
     * The observers are tied to viewLifecycleOwner, so they are removed with the view and added
     * again on each recreation, when each one receives its LiveData's current value.
     */
    private fun observeViewModels() {
        // A client id change fetches a token only while the app is not yet registered.
        globalViewModel.customerIdLiveData.observe(viewLifecycleOwner, this::onClientIdChanged)
        globalViewModel.isRegisteredLiveData.observe(viewLifecycleOwner, this::onAccountSelected)
        // submitSuccess drives the button spinner and touch blocking, and isLoaded drives page
        // rendering. Each observer receives that LiveData's value.
        formViewModel.submitSuccess.observe(viewLifecycleOwner, this::onLoadingChanged)
        formViewModel.isLoaded.observe(viewLifecycleOwner, this::onPageLoaded)
        // formResetEvent carries a string resource id, or null to clear the error box.
        formViewModel.formResetEvent.observe(viewLifecycleOwner, this::onErrorChanged)
    }

    private fun observeLoadState() {
        formViewModel.errorEvents.observe(viewLifecycleOwner, this::onErrorEvent)
    }

    private fun onPageLoaded(isLoaded: Boolean) {
        if (!isLoaded) return
        // Turns the zero-based index into a 1-based page for analytics, so currentPage 0 is
        // reported as page 1.
        val page = formViewModel.currentPage + 1

        // An already submitted form is reported as opened on every load, with no page event.
        if (formViewModel.isSubmitted) {
            Belsaro.instance.publicBi?.trackEvent(
                "form status - opened",
                formViewModel.linkItemId,
                formViewModel.accountId,
                userId = networkClient.userId
            )
        } else if (lastOpenedPage != page) {
            Belsaro.instance.segment?.trackEvent(
                TrackEvents.FORM_PAGE_OPENED,
                mapOf(
                    "formName" to formViewModel.formName,
                    "widgetList" to formViewModel.currentPageFields.keys.toTypedArray(),
                    "page" to page,
                    "templateId" to formViewModel.templateId,
                    "linkItem" to formViewModel.linkItemId
                )
            )
            lastOpenedPage = page
        }

        binding.contentView.isVisible = !formViewModel.isSubmitted
        binding.alreadyFilledFormView.isVisible = formViewModel.isSubmitted
        // The done button on the already-filled view leaves the form through
        // onFooterButtonClicked.
        binding.alreadyFilledDoneButton.setOnClickListener(this::onFooterButtonClicked)
        updateFormContent()
    }

    /**
     * Rebuilds the adapter list from scratch: a header, then one item per field of the current
     * page in map order. The title comes from the ui schema group at the current index and falls
     * back to the json schema title when there are no groups. The description always comes from
     * the first group, whatever the page.
     */
    private fun updateFormContent() = with(formAdapter) {
        title = formViewModel.form?.uiSchema?.groups?.map { it.title }?.get(formViewModel.currentPage)
            ?: formViewModel.form?.jsonSchema?.title.orEmpty()
        description = formViewModel.form?.uiSchema?.groups?.map { it.description }?.firstOrNull().orEmpty()
        val fields = formViewModel.currentPageFields
        items.clear()
        items.add(FormAdapter.FormItem.HeaderItem)
        fields.forEach {
            val lastItem = items.last()
            val item = when {
                // File fields are flagged when they directly follow another file field. Fields
                // [file, file, text] give flags false then true, then a text item. The header is
                // always the first entry, so the first field never gets the flag.
                it.value.hasFileUploadUi() -> {
                    FormAdapter.FormItem.FileFieldItem(
                        it,
                        lastItem is FormAdapter.FormItem.FileFieldItem
                    )
                }

                it.value.hasOptions() -> FormAdapter.FormItem.SelectionItem(it)
                else -> FormAdapter.FormItem.TextInputItem(it)
            }
            items.add(item)
        }
        // A full refresh is used because the whole list was replaced.
        notifyDataSetChanged()

        // The button takes the current group's actionButtonTitle. Without one it reads "Next"
        // while pages remain and "Submit" on the last page.
        binding.submitButton.text = formViewModel.form?.uiSchema?.groups?.map {
            it.actionButtonTitle
        }?.get(formViewModel.currentPage)
            ?: if (formViewModel.hasNextPage()) "Next" else "Submit"
    }

    private fun setupRecycler() {
        // The first callback opens the image list, whose selection is read back in onViewCreated.
        // The second opens the document preview or the files list, depending on its flag.
        formAdapter = FormAdapter(formViewModel, mfaViewModel, {
            findNavController().navigateSlideStay(R.id.imageListFragment)
        }, { isDocPreview ->
            if (isDocPreview) {
                findNavController().navigateSlideStay(R.id.formDocPreviewFragment)
            } else {
                findNavController().navigateSlideStay(R.id.formFilesFragment)
            }
        })
        with(binding.fieldsRecyclerView) {
            // A one-column vertical grid, so the fields stack as a single list.
            layoutManager = SafeGridLayoutManager(context, 1, RecyclerView.VERTICAL, false)
            adapter = formAdapter

            addItemDecoration(DrawableDividerDecoration().apply {
                setDivider(ContextCompat.getDrawable(requireContext(), R.drawable.arg_auth_items_space))
            })
        }
    }

    private fun setupToolbar() {
        // In doc-upload context only a close button is wired. Otherwise multi-link flows get a
        // back button and all others a close button.
        if (isDocUpload) {
            binding.navigationBar.setCloseButtonClickListener(this::onCloseClicked)
            return
        } else {
            if (isMultiLinkFlow(sharedViewModel)) binding.navigationBar.setBackButtonClickListener(this::onBackClicked)
            if (!isMultiLinkFlow(sharedViewModel)) binding.navigationBar.setCloseButtonClickListener(this::onFooterCloseClicked)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCloseClicked(view: View) {
        Belsaro.instance.segment?.exitSource = "x"
        requireActivity().finish()
    }

    private fun bindSubmitButton() {
        binding.submitButton.setOnClickListener(this::onSubmitClicked)
    }

    /**
     * Focus is cleared and the keyboard hidden before validation runs.
     */
    private fun onSubmitClicked(view: View) {
        requireActivity().window.decorView.clearFocus()
        this.view?.hideKeyboard()
        if (formViewModel.validateForm()) {
            val hasNextPage = formViewModel.hasNextPage()
            // The shared index goes up first, then the page is saved. A new FormFragment is then
            // pushed, and it renders the raised index from the shared view model.
            if (hasNextPage) {
                formViewModel.currentPage += 1
                submitForm(false)
                findNavController().navigateSlideStay(R.id.formFragment)
            } else {
                // The last page sends the final submission and records the submit click.
                submitForm(true)
                Belsaro.instance.segment?.trackEvent(
                    TrackEvents.FORM_SUBMIT_CLICKED,
                    mapOf(
                        "linkItem" to formViewModel.linkItemId,
                        "formName" to formViewModel.formName
                    )
                )
            }
        } else {
            // After failed validation the page is re-rendered from the view model.
            updateFormContent()
        }
    }

    /**
     * A null error clears the text and hides the box.
     */
    private fun onErrorChanged(error: Int?) = with(binding.errorBox) {
        text = error?.let(this@FormFragment::getString).orEmpty()
        isVisible = error != null
    }

    private fun onErrorEvent(error: Event<Throwable>) {
        handleErrorEvent(error, destinationId, formsViewModel)
    }

    /**
     * While loading, the root view takes all touch events, so the form cannot be edited or
     * submitted again.
     */
    private fun onLoadingChanged(isLoading: Boolean) = with(binding) {
        submitButton.loading = isLoading
        rootView.interceptingTouchEvents = isLoading
    }

    private fun onClientIdChanged(clientId: String) {
        if (globalViewModel.isRegisteredLiveData.value != true) {
            globalViewModel.getToken(clientId)
        }
    }

    /**
     * Looks for the account whose dataPartner matches linkItemId, first in the status results and
     * then in the single account LiveData. If neither matches, the id stays null.
     */
    private fun onAccountSelected(selected: Boolean) {
        val status = sharedViewModel.pdStatusLiveData.value
        val linkAccount = status?.results?.find { it.dataPartner == formViewModel.linkItemId }
            ?: globalViewModel.accountLiveData.value?.takeIf {
                it.dataPartner == formViewModel.linkItemId
            }

        // No load happens once the form is loaded, or before isLoaded has any value.
        val isLoaded = formViewModel.isLoaded.value ?: return
        if (isLoaded) {
            return
        }

        // Runs only while isLoaded is false. The id is stored on the view model before loading,
        // and the launch uses the view model's scope, so it is not cancelled with this view.
        val accountId = linkAccount?.id
        formViewModel.accountId = accountId
        formViewModel.viewModelScope.launch {
            formViewModel.loadForm(accountId)
        }
    }

    /**
     * Answers are sent only while isLoaded holds true; otherwise this does nothing. Only a
     * final submission (submitForEvaluation) returns a LiveData to observe, so intermediate page
     * saves run without any result handling here.
     */
    private fun submitForm(submitForEvaluation: Boolean) {
        // Marks the app as registered once answers are sent, which fires the isRegisteredLiveData
        // observers again.
        val completeCallback: () -> Unit = { globalViewModel.isRegisteredLiveData.value = true }

        val mutableLiveData = if (formViewModel.isLoaded.value == true) {
            val liveData = MutableLiveData<FormViewModel.FormUiState>()
            if (submitForEvaluation) {
                // Setting submitSuccess before the request starts turns on the spinner and touch
                // blocking at once, and makes back close the activity.
                formViewModel.submitSuccess.value = true
            }
            formViewModel.viewModelScope.launch {
                formViewModel.sendAnswers(
                    completeCallback,
                    submitForEvaluation,
                    liveData
                )
            }
            if (submitForEvaluation) {
                liveData
            } else {
                null
            }
        } else {
            null
        }
        // Idle opens the success screen only if this destination is still current, carrying the
        // doc-upload flag. ErrorState sends the message with a document or form event depending on
        // isDocumentUpload. Other states are ignored.
        mutableLiveData?.observe(viewLifecycleOwner) { formUiState ->
            when (formUiState) {
                is FormViewModel.FormUiState.Idle ->
                    if (isDestinationActive(destinationId)) {
                        findNavController().navigateSlideStay(
                            R.id.formSuccessFragment,
                            bundleOf("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT" to isDocUpload)
                        )
                    }

                is FormViewModel.FormUiState.ErrorState -> {
                    Belsaro.instance.segment?.trackEvent(
                        if (formViewModel.isDocumentUpload) {
                            TrackEvents.DOC_SUBMISSION_ERROR_SHOWN
                        } else {
                            TrackEvents.FORM_SUBMISSION_ERROR_SHOWN
                        },
                        mapOf("message" to getString(formUiState.textRes))
                    )
                }

                else -> {
                }
            }
        }
    }

    /**
     * Records the footer button as the exit source, then pops back from the already-filled view.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onFooterButtonClicked(view: View) {
        Belsaro.instance.segment?.exitSource = "footer_button"
        findNavController().popBackStack()
    }
}
