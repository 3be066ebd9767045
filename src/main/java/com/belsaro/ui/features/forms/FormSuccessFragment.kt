/*
 * Shows the screen that follows a submitted form or document upload. It fills the title and button
 * labels from the form schema and global config, then logs an "opened" event to both analytics
 * sinks. The view models are shared at activity scope, so it reads form, account and search state
 * left by earlier screens, and it clears search once setup is done. The Done button always closes
 * the activity. A back press closes it too, unless the back-to-search option applies, in which
 * case the press is left unhandled. Form error events are routed through handleErrorEvent while
 * the view is alive.
 */
package com.belsaro.ui.features.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.Api
import com.belsaro.databinding.ArgFragmentFormSuccessBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isSingleLinkFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class FormSuccessFragment : BaseFragment(), BackPressHandler, BelsaroComponent {

    private val binding: ArgFragmentFormSuccessBinding by viewBinding(ArgFragmentFormSuccessBinding::bind)
    private val formViewModel by sharedViewModel<FormViewModel>()
    private val appModel by sharedViewModel<AppModel>()
    private val globalViewModel by sharedViewModel<AccountModel>()
    private val searchViewModel by sharedViewModel<SearchViewModel>()
    private val modelsViewModel by sharedViewModel<ModelsViewModel>()
    private val apiClient: Api by inject()

    /**
     * Computed once, on first access. A missing arguments bundle or a missing key gives false,
     * which keeps the back-to-search option possible.
     */
    private val isDocUploadContext: Boolean by lazy {
        arguments?.getBoolean("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any setup failure goes to reportException instead of propagating out of the
        // lifecycle callback.
        try {
            super.onViewCreated(view, savedInstanceState)
            bindViews()
            observeNavigation()
            trackScreenOpened()
            searchViewModel.clearSearch()
        } catch (e: Exception) {
            reportException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = try {
        inflater.inflate(R.layout.arg_fragment_form_success, container, false)
    } catch (e: Exception) {
        reportException(e)
    }

    override fun onBackPressed(): Boolean {
        // Returning false leaves the press to the caller. Returning true after finish() marks the
        // press as consumed.
        return if (shouldShowBackToSearch()) {
            false
        } else {
            requireActivity().finish()
            true
        }
    }

    /**
     * All three conditions must hold. For example, with the config flag set but opened from a
     * document-upload deeplink, this gives false: the button is hidden and back closes the
     * activity.
     */
    private fun shouldShowBackToSearch(): Boolean =
        isSingleLinkFlow(globalViewModel) && Belsaro.instance.config.showBackToSearchButton && !isDocUploadContext

    private fun observeNavigation() {
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so no event
        // reaches a released binding.
        formViewModel.errorEvents.observe(viewLifecycleOwner) { handleNavigation(it) }
    }

    private fun bindViews() = with(binding) {
        // A missing form, schema or title shows an empty title.
        successTitleTextView.text = formViewModel.form?.uiSchema?.successTitle ?: ""
        doneButton.text = Belsaro.instance.config.exitButtonTitle ?: getString(R.string.arg_done)
        doneButton.setOnClickListener { onDoneClick() }
        connectMoreAccountsButton.text = Belsaro.instance.config.backToSearchButtonTitle
            ?: getString(R.string.arg_success_connect_more_accounts)
        connectMoreAccountsButton.setOnClickListener { onBackToSearchClick() }
        // Uses the same predicate as onBackPressed, so the visible button and the back behaviour
        // always agree.
        if (!shouldShowBackToSearch()) {
            connectMoreAccountsButton.visibility = View.GONE
        }
    }

    private fun trackScreenOpened() {
        // segment and publicBi are nullable, and when either one is null its event is silently
        // skipped.
        Belsaro.instance.segment?.trackScreen(
            if (formViewModel.isDocumentUpload) ScreenEvents.DOC_SUBMISSION_SUCCESS_OPEN else ScreenEvents.FORM_SUBMISSION_SUCCESS_OPEN,
            mapOf("linkItem" to formViewModel.linkItemId, "type" to formViewModel.formName)
        )

        Belsaro.instance.publicBi?.trackEvent(
            if (formViewModel.isDocumentUpload) {
                "documents success - opened"
            } else {
                "form success - opened"
            },
            linkItemId = formViewModel.linkItemId,
            accountId = formViewModel.accountId,
            userId = apiClient.userId
        )
    }

    private fun FormSuccessFragment.onDoneClick() {
        Belsaro.instance.segment?.button = "footer_button"
        requireActivity().finish()
    }

    private fun FormSuccessFragment.onBackToSearchClick() {
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.BACK_TO_SEARCH_CLICK,
            mapOf(
                "screen" to "form_success",
                "linkItem" to formViewModel.linkItemId,
                "accountId" to formViewModel.accountId
            )
        )
        // Goes through the activity's back handling, the same path as a hardware back press,
        // rather than navigating directly.
        requireActivity().onBackPressed()
    }

    private fun handleNavigation(it: Event<Throwable>) {
        handleErrorEvent(it, R.id.formSuccessFragment, modelsViewModel)
    }
}
