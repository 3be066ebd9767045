/*
 * Shows a screen for a link item whose account is already connected. It reads the selected partner
 * from the shared AppModel, fills in the title, text and logo, offers a revoke action and, where
 * pay distribution applies, a button that submits an update and moves on to the connecting screen.
 * All state lives in four activity-scoped view models, so the observers here react to values that
 * other screens set. The item must already be in accountForLinkItemLiveData before onViewCreated
 * runs. The back and close buttons both call the activity's back press.
 */
package com.belsaro.ui.features.connection.connected

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.data.network.Api
import com.belsaro.ui.navigateFade
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.connecting.ConnectingState
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.features.connection.utils.showRevokeAccessSheet
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.handleErrorEvent
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.loadPartnerLogo
import com.belsaro.di.BelsaroComponent
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class LinkItemAlreadySuccessFragment : BaseFragment(), BackPressHandler, BelsaroComponent {

    /**
     * Assigned in onViewCreated before any observer or click handler reads it, so nothing may use
     * it earlier.
     */
    private lateinit var linkItem: FormsListItem
    private val networkConfig: Api by inject()
    /**
     * Blocks a second connect tap from starting a second submit and navigation while the first is
     * in progress.
     */
    private var isNavigating = false

    private val accountViewModel by activityViewModel<AccountModel>()
    private val connectionViewModel by activityViewModel<AppModel>()
    private val itemViewModel by activityViewModel<ModelsViewModel>()
    private val bottomSheetViewModel by activityViewModel<ActionSheetViewModel>()
    /**
     * Starts empty, so the first bindSuccessText call in onViewCreated shows an empty name. The
     * LiveData observer later fills it and rebinds once the view lifecycle starts.
     */
    private var itemName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = try {
        inflater.inflate(R.layout.arg_fragment_link_item_already_success, container, false)
    } catch (e: Exception) {
        reportException(e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            // Raises this view above sibling views that have a lower Z in the same container.
            ViewCompat.setTranslationZ(view, 1.0f)
            // Cleared on every new view, so after returning to this screen the connect button
            // works again.
            isNavigating = false

            /*
             * Get the selected link item from the AppModel. If the user navigated to this screen
             * it contains a valid item.
             */
            linkItem = checkNotNull(connectionViewModel.accountForLinkItemLiveData.value?.dataPartner) {
                // The lambda runs only when the value is null. Its result becomes the message of
                // the thrown IllegalStateException, which the catch below hands to
                // reportException, so the rest of the setup is skipped.
                exceptionHandler.captureMessage("User has been navigated to the already connected fragment with no valid link-item")
            }

            view.hideKeyboard()
            observeLinkItem()
            observeAccountItem()
            observeErrors()
            bindSuccessText()
            setupNavigationBar()
            requireView().findViewById<BelsaroBigButton>(R.id.revokeAccessButton).setOnClickListener(::onRevokeClicked)
            // May be null. It goes into both tracking calls as it is.
            val accountId = connectionViewModel.linkKeyLiveData.value
            Belsaro.instance.segment?.trackScreen(
                ScreenEvents.ACCOUNT_STATUS_OPEN,
                mapOf(
                    "linkItem" to linkItem,
                    "accountId" to accountId
                )
            )
            Belsaro.instance.publicBi?.let { bi ->
                bi.trackEvent("account status - opened", linkItem.id, accountId, emptyMap(), networkConfig.userId)
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun bindSuccessText() {
        requireView().findViewById<BelsaroTextView>(R.id.successTextView).text =
            getString(R.string.arg_already_success_text, itemName)
        requireView().findViewById<BelsaroTextView>(R.id.successTitle).text = itemName
        // Only attaches the listener. Whether the button is shown is decided separately by
        // onFirstButtonVisibilityChanged.
        if (shouldShowFirstButton()) {
            val firstButton = requireView().findViewById<BelsaroBigButton>(R.id.firstButton)
            firstButton.setOnClickListener(::onConnectClicked)
        }
    }

    private fun observeAccountItem() {
        accountViewModel.accountDeletedLiveData.observe(viewLifecycleOwner, ::onAccountRemoved)
    }

    private fun observeLinkItem() {
        try {
            // Fires once the view lifecycle is started and again whenever another screen changes
            // the selected item.
            connectionViewModel.accountForLinkItemLiveData.observe(viewLifecycleOwner) { accountPartnerSession ->
                accountPartnerSession?.let {
                    accountPartnerSession.dataPartner?.let {
                        /*
                         * The progress bar is hidden whether the logo loads or fails to load.
                         */
                        val imageView = view?.findViewById<ImageView>(R.id.itemLogoImageView)
                        val progressBar = view?.findViewById<ProgressBar>(R.id.logoProgressBar)
                        imageView?.loadPartnerLogo(
                            it,
                            onSuccess = { progressBar?.visibility = View.GONE },
                            onFailure = { progressBar?.visibility = View.GONE }
                        )
                        // Falls back to an empty name when the partner has none.
                        itemName = accountPartnerSession.dataPartner?.name ?: ""
                    }
                }
                // Runs even when the session or partner is null, so the text keeps the previous
                // itemName.
                bindSuccessText()
            }

            // The availability check is only requested for eligible items, so otherwise the button
            // keeps its layout visibility and has no listener.
            if (shouldShowFirstButton()) {
                accountViewModel.pdOperationsAvailableLiveData.observe(viewLifecycleOwner, ::onFirstButtonVisibilityChanged)
                accountViewModel.checkPdOperationsAvailable(linkItem.id.orEmpty())
            }
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun observeErrors() {
        accountViewModel.errorLiveData.observe(viewLifecycleOwner) {
            // Passes this screen's destination id so the shared handler knows which screen raised
            // the error.
            handleErrorEvent(it, R.id.linkItemAlreadySuccessFragment, itemViewModel)
        }
    }

    private fun setupNavigationBar() {
        // Multi-link flows show a back arrow, and other flows show a close button. Both handlers
        // do the same thing.
        if (isMultiLinkFlow(accountViewModel)) {
            requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar).setBackButtonClickListener(::onBackClicked)
        } else {
            requireView().findViewById<BelsaroNavigationBar>(R.id.navigationBar).setCloseButtonClickListener(::onCloseClicked)
        }
    }

    private fun shouldShowFirstButton(): Boolean {
        // Needs both conditions: the item is not disabled and pay distribution is enabled for it.
        return !linkItem.disabled && isPayDistributionEnabled(connectionViewModel, linkItem)
    }

    private fun onRevokeClicked(view: View) {
        try {
            // If linkKeyLiveData has no value, the !! throws before the sheet opens and the catch
            // reports it.
            showRevokeAccessSheet(
                this,
                "Account Status",
                bottomSheetViewModel,
                networkConfig,
                accountViewModel,
                connectionViewModel.linkKeyLiveData.value!!,
                linkItem
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onCloseClicked(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Returning true marks the press as handled. In multi-link flows the user goes back to the
     * list; otherwise the whole activity closes.
     */
    override fun onBackPressed(): Boolean {
        if (isMultiLinkFlow(accountViewModel)) {
            (requireActivity() as BelsaroMainActivity).popBackStackToList()
        } else {
            requireActivity().finish()
        }
        return true
    }

    private fun onConnectClicked(view: View) {
        // The flag is never cleared here, so it stays set until onViewCreated runs again.
        if (!isNavigating) {
            isNavigating = true

            Belsaro.instance.segment?.trackEvent(
                TrackEvents.UPDATE_PAY_ALLOCATION_CLICK,
                mapOf(
                    "screen" to "success_screen",
                    "accountId" to accountViewModel.accountLiveData.value?.id,
                    "linkItem" to linkItem.id
                )
            )
            // The update is submitted before navigating. The connecting screen is opened directly
            // in its succeeded state through the LinkItemConnectingConfig argument.
            accountViewModel.submitUpdatePd()
            findNavController().navigateSlideRight(
                R.id.linkItemConnectingFragment,
                bundleOf("LinkItemConnectingConfig" to ConnectingState.SucceededState)
            )
        }
    }

    private fun onAccountRemoved(event: Event<Boolean>?) {
        // The event's content is never read. Any non-null event leads to the removed screen.
        event?.let { _ ->
            findNavController().navigateFade(R.id.successfullyRemovedFragment, null)
        }
    }

    /**
     * Maps the availability flag straight to visibility: true shows the button and false removes
     * it from layout with GONE.
     */
    private fun onFirstButtonVisibilityChanged(isVisible: Boolean) = with(requireView().findViewById<BelsaroBigButton>(R.id.firstButton)) {
        visibility = when (isVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }
}
