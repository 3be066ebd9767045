/*
 * Shows the status screen for the documents uploaded for the account tied to the current link
 * item, and lets the user open the document list or delete all documents. In onViewCreated it
 * wires the buttons and navigation bar, starts observing error events, asks
 * UploadedDocumentsViewModel to load documents for the account id held by AppModel, then observes
 * the document list and sends the screen-opened analytics. The document list drives whether the
 * view-documents button is visible. Delete-all opens a confirmation action sheet whose destructive
 * item is a RemoveAllDocumentsAction built with this fragment. Back and close behaviour depends on
 * the multi-link flow and on the deep-link upload argument.
 */
package com.belsaro.ui.features.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.data.network.Api
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import com.belsaro.databinding.ArgFragmentUploadedDocumentsInfoBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.components.bottomsheet.NoOpAction
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.navigateSlideStay
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isMultiLinkFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class UploadedDocumentsInfoFragment :
    BaseFragment(), BackPressHandler,
    BelsaroComponent {

    /**
     * Binds to the layout inflated in onCreateView, so it can only be read once the view exists,
     * as it first is in onViewCreated.
     */
    private val binding by viewBinding(
        ArgFragmentUploadedDocumentsInfoBinding::bind
    )

    private val networkClient: Api by inject()

    /**
     * Koin's sharedViewModel scopes these view models to the host activity, so their state
     * outlives this fragment and is shared with other fragments of that activity.
     */
    internal val formsViewModel: UploadedDocumentsViewModel by sharedViewModel()

    internal val globalViewModel: AppModel by sharedViewModel()

    private val accountViewModel: AccountModel by sharedViewModel()

    private val bottomSheetViewModel: ActionSheetViewModel by sharedViewModel()

    private val documentsViewModel: ModelsViewModel by sharedViewModel()

    internal val isDeepLinkDocUpload by lazy {
        // Missing arguments or a missing key both give false.
        arguments?.getBoolean("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT") ?: false
    }

    /**
     * Passed to handleErrorEvent to say which screen the error came from.
     */
    internal val fragmentId: Int = R.id.uploadedDocumentsInfoFragment

    /**
     * Assigned in onViewCreated before setupClickListeners and observeDocumentsStatus read it; an
     * earlier read throws UninitializedPropertyAccessException.
     */
    private lateinit var viewDocumentsButton: BelsaroBigButton

    private fun onBackButtonClicked(view: View) {
        (requireActivity() as BelsaroMainActivity).onBackPressed()
    }

    private fun onCloseClicked(view: View) {
        activity?.finish()
    }

    private fun onDeleteAllClicked(view: View) {
        // The actions, title and subtitle are put on the shared view model first, and only then is
        // the bottom sheet shown.
        bottomSheetViewModel.show(
            actions = listOf(
                ActionSheetItem(
                    title = getString(R.string.arg_uploaded_documents_delete_confirm_button),
                    onAction = RemoveAllDocumentsAction(this),
                    type = ButtonStyle.DESTRUCTIVE,
                ),
                ActionSheetItem(
                    title = requireContext().getString(R.string.arg_cancel),
                    onAction = NoOpAction,
                    type = ButtonStyle.SECONDARY,
                ),
            ),
            title = getString(R.string.arg_uploaded_documents_delete_confirm_title),
            subtitle = getString(
                R.string.arg_uploaded_documents_delete_confirm_subtitle,
                CompanyNameUtils.companyName(Belsaro),
            ),
        )

        // A null tag means the sheet cannot later be found by tag in the fragment manager.
        ModalBottomSheet().show(parentFragmentManager, null)
    }

    // Back is consumed only while documents are being fetched; outside the multi-link flow
    // (or in the deep-link upload context) the activity is finished.
    override fun onBackPressed(): Boolean {
        // While a fetch runs, this short-circuits to true and the when is never evaluated. In the
        // multi-link flow outside a deep-link upload it returns false and leaves the activity
        // running.
        return formsViewModel.isFetching || when {
            isMultiLinkFlow(accountViewModel) && !isDeepLinkDocUpload -> {
                false
            }

            else -> {
                requireActivity().finish()
                false
            }
        }
    }

    private fun observeDocumentsStatus() {
        formsViewModel.documents.observe(viewLifecycleOwner) {
            updateViewDocumentsVisibility(it)
        }
    }

    private fun observeAccountStatus() {
        formsViewModel.errors.observe(viewLifecycleOwner) {
            handleDocumentsEvent(it)
        }
    }

    private fun sendStatusOpenedEvent() {
        // Events are sent only when the partner id is known; a null accountId is still sent as is.
        globalViewModel.accountForLinkItemLiveData.value?.dataPartner?.id?.let { linkItemId ->
            val accountId = globalViewModel.accountForLinkItemLiveData.value?.accountId
            Belsaro.instance.segment?.trackScreen(
                ScreenEvents.ACCOUNT_STATUS_OPEN,
                mapOf(
                    "linkItem" to linkItemId,
                    "accountId" to accountId,
                ),
            )
            Belsaro.instance.publicBi?.trackEvent(
                name = "documents status - opened",
                linkItemId = linkItemId,
                accountId = accountId,
                userId = networkClient.userId,
            )
        } ?: exceptionHandler.captureMessage("Cannot send Bi event because linkItem is null")
    }

    private fun setupNavigationBar() {
        with(binding.navigationBar) {
            // In a multi-link deep-link upload both the back and the close listeners are set.
            if (isMultiLinkFlow(accountViewModel)) {
                setBackButtonClickListener(::onBackButtonClicked)
            }
            if (!isMultiLinkFlow(accountViewModel) || isDeepLinkDocUpload) {
                setCloseButtonClickListener(::onCloseClicked)
            }
        }
    }

    private fun setupClickListeners() {
        // The link item is read once here, so the click analytics keep this value even if the
        // LiveData changes later.
        val linkItem = globalViewModel.accountForLinkItemLiveData.value?.dataPartner
        viewDocumentsButton.setOnClickListener { onViewDocumentsClicked(linkItem, it) }
        binding.deleteAllDocumentsButton.setOnClickListener(::onDeleteAllClicked)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // reportException must return Nothing here, because the catch branch would otherwise
        // leave this View-returning function without a value.
        try {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            return inflater.inflate(R.layout.arg_fragment_uploaded_documents_info, container, false)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen also hides the
        // keyboard.
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)

            viewDocumentsButton = binding.viewDocumentsButton

            // The theme is passed so that theme attributes in the drawable resolve; a detached
            // fragment passes a null theme.
            view.findViewById<ImageView>(R.id.itemLogoImageView).setImageDrawable(
                resources.getDrawable(
                    R.drawable.arg_ic_doc,
                    activity?.theme,
                ),
            )

            setupClickListeners()
            setupNavigationBar()
            observeAccountStatus()

            val accountId = globalViewModel.accountForLinkItemLiveData.value?.accountId
            // With no account id nothing is loaded, the button keeps its layout default, and only
            // a message is captured.
            accountId?.let {
                formsViewModel.loadDocuments(it)
            } ?: exceptionHandler.captureMessage("Cannot get forms because account id is null")

            // Registered after loading starts, but LiveData still delivers its latest value to a
            // new observer, so no result is lost.
            observeDocumentsStatus()
            sendStatusOpenedEvent()
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun onViewDocumentsClicked(
        linkItem: FormsListItem?,
        view: View,
    ) {
        // Taps are ignored while documents are loading, matching how back is consumed during a
        // fetch.
        if (formsViewModel.isFetching) return

        Belsaro.instance.segment?.trackEvent(
            TrackEvents.REVIEW_DOCUMENTS_CLICKED,
            mapOf("linkItem" to linkItem?.id),
        )

        // Navigates to the document list destination.
        findNavController().navigateSlideStay(R.id.uploadedDocumentsListFragment)
    }

    private fun updateViewDocumentsVisibility(list: List<*>?) {
        // A null or empty list hides the button: zero documents hides it and one document shows
        // it.
        viewDocumentsButton.isVisible = !list.isNullOrEmpty()
    }

    private fun handleDocumentsEvent(event: Event<Throwable>) {
        // The error event is passed on with this screen's fragmentId and the shared
        // ModelsViewModel.
        handleErrorEvent(event, fragmentId, documentsViewModel)
    }
}
