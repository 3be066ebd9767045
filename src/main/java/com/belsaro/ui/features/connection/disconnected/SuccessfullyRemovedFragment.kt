/*
 * Shows the confirmation screen after a connection, or its uploaded documents, has been removed.
 * On view creation it labels the buttons from the config, falling back to string resources, and
 * clears the account view model's deletion, account and link state. It then observes the
 * activity-scoped account-for-link-item LiveData. Each emission wires the buttons, stores the
 * session, loads the partner logo, sets the title and sends one analytics event. Done and close
 * finish the activity, while return-to-search and the bar's back button hand off to the activity's
 * back press.
 */
package com.belsaro.ui.features.connection.disconnected

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.data.network.Api
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.loadPartnerLogo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class SuccessfullyRemovedFragment : Fragment(), BackPressHandler, BelsaroComponent {

    private val networkService: Api by inject()
    /**
     * Read once, on first access, from the arguments; missing arguments or a missing key give
     * false, which selects the connection-removed title and the screen-tracking event.
     */
    private val isDocRemoval by lazy {
        arguments?.getBoolean("KEY_IS_DOC_REMOVAL") ?: false
    }
    /**
     * Only setupButtons reads this; when true, the navigation bar's back button is never wired,
     * even in the multi-link flow.
     */
    private val isUploadInDeeplinkContext by lazy {
        arguments?.getBoolean("IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT") ?: false
    }

    private val searchViewModel: SearchViewModel by activityViewModel()

    private val globalViewModel: AppModel by activityViewModel()
    private val accountViewModel: AccountModel by activityViewModel()

    /**
     * Set in onAccountLoaded, and must be set before onReturnToSearchClicked reads it.
     */
    private lateinit var dataPartnerAccount: PartnerSession

    // Outside the multi-link flow, back returns to the intro screen as the new root
    override fun onBackPressed(): Boolean =
        if (!isMultiLinkFlow(accountViewModel)) {
            // Search state lives in the activity-scoped view model, so it is cleared before
            // navigating to the intro screen.
            searchViewModel.clearSearch()
            val navArgs = bundleOf("IS_ROOT" to true)
            findNavController().navigateSlideRight(
                R.id.introFragment,
                navArgs
            )
            true
        } else {
            false
        }

    ///////////////////////////
    /// VIEWMODEL
    //////////////////////////

    private fun observeGlobalState() {
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed;
        // every emission reruns onAccountLoaded, which rewires the buttons each time.
        globalViewModel.accountForLinkItemLiveData.observe(viewLifecycleOwner) { onAccountLoaded(it) }
    }

    private fun setupButtons() {
        when {
            // The back button is wired only when all three conditions hold; in every other case
            // the return-to-search button is hidden and the bar's close button finishes the
            // activity.
            isMultiLinkFlow(accountViewModel) && Belsaro.instance.config.showBackToSearchButton && !isUploadInDeeplinkContext -> {
                requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar)
                    .setBackButtonClickListener(::onBackButtonClick)
            }
            else -> {
                requireView().findViewById<BelsaroBigButton>(R.id.returnToSearchButton).visibility =
                    View.GONE
                requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar)
                    .setCloseButtonClickListener(::onCloseClicked)
            }
        }
        requireView().findViewById<BelsaroBigButton>(R.id.doneButton)
            .setOnClickListener(::onDoneClicked)
        // This listener is attached even when the button was hidden above; it is then simply
        // unreachable.
        requireView().findViewById<BelsaroBigButton>(R.id.returnToSearchButton)
            .setOnClickListener(::onReturnToSearchClicked)
    }

    ///////////////////////////
    /// FRAGMENT
    //////////////////////////
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.arg_fragment_link_item_successfully_removed,
        container,
        false
    )

    override fun onResume() {
        super.onResume()
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A translationZ of 1 draws this view above siblings whose translationZ is lower.
        ViewCompat.setTranslationZ(view, 1f)
        // A non-null title from the config overrides the default string resource for both buttons.
        requireView().findViewById<BelsaroBigButton>(R.id.returnToSearchButton).text =
            Belsaro.instance.config.backToSearchButtonTitle
                ?: getString(R.string.arg_return_to_search)
        requireView().findViewById<BelsaroBigButton>(R.id.doneButton).text =
            Belsaro.instance.config.exitButtonTitle ?: getString(R.string.arg_done)
        observeGlobalState()
        // LiveData hands its latest value to new observers, so these are set to null to keep later
        // observers from receiving the old deletion result or account.
        accountViewModel.accountDeletedLiveData.value = null
        accountViewModel.accountLiveData.value = null
        accountViewModel.clearLinkState()
    }

    ///////////////////////////
    /// INTERACTIONS
    //////////////////////////
    private fun onBackButtonClick(view: View?) {
        activity?.onBackPressed()
    }

    private fun onDoneClicked(view: View?) {
        // This only sets a property on the segment instance when one exists; no event is sent
        // here.
        Belsaro.instance.segment?.apply {
            button = "footer_button"
        }
        requireActivity().finish()
    }

    private fun onCloseClicked(view: View?) {
        requireActivity().finish()
    }

    private fun onAccountLoaded(it: PartnerSession) {
        setupButtons()
        dataPartnerAccount = it
        // The logo is loaded only when a partner is present, and the progress bar is hidden on
        // success and on failure alike.
        it.dataPartner?.let {
            requireView().findViewById<ImageView>(R.id.linkItemLogoImageView).loadPartnerLogo(
                it,
                onSuccess = {
                    view?.findViewById<ProgressBar>(R.id.linkItemLogoProgressBar)?.visibility =
                        View.GONE
                },
                onFailure = {
                    view?.findViewById<ProgressBar>(R.id.linkItemLogoProgressBar)?.visibility =
                        View.GONE
                })
        }
        // For example, a document removal shows the uploaded-documents-success string; otherwise
        // the partner's name is formatted into the removed-connection text.
        requireView().findViewById<BelsaroTextView>(R.id.successTitle).text =
            when {
                isDocRemoval -> getString(R.string.arg_uploaded_documents_success)
                else -> getString(
                    R.string.arg_successfully_removed_text, it.dataPartner.name
                )
            }
        // dataPartnerId is null when the session has no partner and is passed to analytics as is.
        val dataPartnerId = it.dataPartner?.id
        val accountId = it.accountId
        when {
            isDocRemoval -> {
                // Document removals are tracked through publicBi with the network user id, and
                // connection removals through a segment screen event; each is skipped when its
                // tracker is null.
                Belsaro.instance.publicBi?.let { publicBi ->
                    publicBi.trackEvent(
                        "documents deleted - opened",
                        dataPartnerId,
                        accountId,
                        userId = networkService.userId
                    )
                }
            }
            else -> {
                Belsaro.instance.segment?.trackScreen(
                    ScreenEvents.REMOVED_CONNECTION_OPENED, mapOf(
                        "linkItem" to dataPartnerId,
                        "accountId" to accountId,
                    )
                )
            }
        }
    }

    private fun onReturnToSearchClicked(p0: View?) {
        (Belsaro.instance.segment)?.trackEvent(
            TrackEvents.BACK_TO_SEARCH_CLICK,
            mapOf(
                "screen" to "revoked",
                "linkItem" to dataPartnerAccount.dataPartner.id,
                "accountId" to dataPartnerAccount.accountId
            )
        )
        // Tracking is sent first, then the activity's own back handling runs.
        activity?.onBackPressed()
    }
}
