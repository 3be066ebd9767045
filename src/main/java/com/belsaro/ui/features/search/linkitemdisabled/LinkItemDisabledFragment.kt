/*
 * Shows the screen for a disabled link item. onCreate takes the item from the shared AppModel and
 * gives the screen's own view model a loader. onViewCreated observes that view model's state and
 * starts loading. An Initial state fills the header, text and action button, while an
 * AlternateLinkItemButton state rewires the button to select the partner and navigate to it. Back
 * and close behaviour depends on whether the multi-link flow is active, and views are looked up
 * through a cache that lives only as long as the fragment's view.
 */
package com.belsaro.ui.features.search.linkitemdisabled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.common.extensions.setHidden
import com.belsaro.data.network.Api
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.navigateToPartner
import com.belsaro.ui.components.BelsaroBigButton
import com.belsaro.ui.components.BelsaroHeaderView
import com.belsaro.ui.components.BelsaroNavigationBar
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.features.search.SearchResultsAdapter
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.utils.updateAccountState
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.isMultiLinkFlow
import com.belsaro.ui.utils.isSingleLinkFlow
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class LinkItemDisabledFragment : Fragment(), BackPressHandler, BelsaroComponent {

    private val searchViewModel by sharedViewModel<SearchViewModel>()
    private val appViewModel by sharedViewModel<AccountModel>()
    private val globalViewModel by sharedViewModel<AppModel>()
    private val linkItemViewModel by viewModel<LinkItemDisabledViewModel>()
    private val apiLazy by inject<Api>()

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The link item comes from globalViewModel's current account-for-link-item value; if it is
        // absent, an IllegalStateException is thrown, so the fragment cannot be created without
        // one.
        super.onCreate(savedInstanceState)
        // handle LinkItem presented
        linkItemViewModel.linkItem = globalViewModel.accountForLinkItemLiveData.value?.dataPartner
            ?: throw IllegalStateException("Link items is required for `DataPartnerDisabledFragment`")

        // The loader calls loadLinkItemAndAccount with isDeepLinkForm set to false; it is assigned
        // in onCreate, which runs before onViewCreated calls loadLinkItem.
        linkItemViewModel.itemLoader = { globalViewModel.loadLinkItemAndAccount(it, isDeepLinkForm = false) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.arg_fragment_link_item_disabled, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cached views belong to the destroyed hierarchy; without clearing, a recreated view would
        // be served stale references from findViewCached.
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is hidden on every resume, not only on first display.
        view?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A translation Z of 1 lifts this view above siblings that have a lower Z, so it draws on
        // top of them.
        ViewCompat.setTranslationZ(view, 1.0f)

        // Observing with viewLifecycleOwner stops state delivery once the view is destroyed, so
        // handleLinkState never touches views of a dead hierarchy.
        linkItemViewModel.state.observe(viewLifecycleOwner, ::handleLinkState)
        linkItemViewModel.loadLinkItem()

        configureNavigationBar()
    }

    override fun onBackPressed(): Boolean {
        when {
            isMultiLinkFlow(appViewModel) -> (requireActivity() as BelsaroMainActivity).popBackStackToList()
            else -> requireActivity().finish()
        }

        // Both branches consume the back press, so true is always returned.
        return true
    }

    private fun configureNavigationBar() {
        // The multi-link flow gets a back button; every other flow gets a close button instead.
        // Both end in the activity's onBackPressed.
        when {
            isMultiLinkFlow(appViewModel) -> {
                (findViewCached(R.id.disabledLinkItemNavigationBar) as BelsaroNavigationBar)
                    .setBackButtonClickListener { onBackClicked() }
            }
            else -> {
                (findViewCached(R.id.disabledLinkItemNavigationBar) as BelsaroNavigationBar)
                    .setCloseButtonClickListener { onCloseClicked() }
            }
        }
    }

    private fun handleLinkState(state: LinkItemButtonState?) {
        when (state) {
            is LinkItemButtonState.Initial -> {
                (findViewCached(R.id.disabledLinkItemHeaderView) as BelsaroHeaderView)
                    .showLinkItems(LinkItemIcon(state.linkItem.logoUrl, state.linkItem.name.orEmpty()), null)
                showLinkItem(state.linkItem, state.isActionButtonGone)
            }
            is LinkItemButtonState.AlternateLinkItemButton -> showErrorState(state)
            // A null state is ignored and leaves the views as they are.
            null -> Unit
        }
    }

    // LinkItem
    private fun showLinkItem(linkItem: FormsListItem, isActionButtonGone: Boolean) {
        // Title and text
        (findViewCached(R.id.disabledLinkItemHeaderView) as BelsaroHeaderView).title = linkItem.disabledTitle ?: getString(R.string.arg_disabled_title)
        (findViewCached(R.id.disabledLinkItemText) as BelsaroTextView).text = linkItem.disabledMessage ?: getString(R.string.arg_disabled_text, linkItem.name)

        // OK or Search button
        (findViewCached(R.id.disabledLinkItemActionButton) as BelsaroBigButton).apply {
            // The button may be hidden by the Initial state; showErrorState later forces it
            // visible again.
            setHidden(isActionButtonGone)
            when {
                // In the single-link flow the button reads OK and finishes the activity. Otherwise
                // it reads return to search and pops the back stack to the list.
                isSingleLinkFlow(appViewModel) -> {
                    text = getString(R.string.arg_ok)
                    contentDescription = ""
                    setOnClickListener { onFooterButtonClicked(it) }
                }
                else -> {
                    text = getString(R.string.arg_return_to_search)
                    contentDescription = getString(R.string.arg_test_automation_return_to_search)
                    setOnClickListener { navigateToMain(it) }
                }
            }
        }
    }

    private fun showErrorState(linkItemAndAccountButton: LinkItemButtonState.AlternateLinkItemButton) {
        // Destructures the pair into the partner item and its optional account response.
        val (linkItem, accountResponse) = linkItemAndAccountButton.linkItemAndAccount

        (findViewCached(R.id.disabledLinkItemActionButton) as BelsaroBigButton).apply {
            // Set explicitly because an earlier Initial state may have hidden the button.
            visibility = View.VISIBLE
            // The title's args are spread as varargs into the resource's format string.
            text = resources.getString(linkItemAndAccountButton.title.resourceId, *linkItemAndAccountButton.title.args.toTypedArray())
            contentDescription = ""
            setOnClickListener { onPartnerSelected(linkItem, accountResponse, it) }
        }
    }

    // Navigation

    private fun navigateToMain(view: View) {
        (requireActivity() as BelsaroMainActivity).popBackStackToList()
    }

    private fun onBackClicked() {
        requireActivity().onBackPressed()
    }

    private fun onCloseClicked() {
        // The button name is recorded only when segment is non-null, because of the safe-call
        // assignment.
        Belsaro.instance.segment?.button = "x"
        requireActivity().onBackPressed()
    }

    private fun onFooterButtonClicked(view: View) {
        // Records footer_button, then finishes the activity only if the fragment is still
        // attached.
        Belsaro.instance.segment?.button = "footer_button"
        activity?.finish()
    }

    // Helper calls
    private fun onPartnerSelected(
        linkItem: SearchResultsAdapter.Item,
        accountResponse: AccountResponse?,
        view: View
    ) {
        // Account state is updated across all three models first, and only then does
        // navigateToPartner run, with false as its third positional argument.
        updateAccountState(
            appModel = globalViewModel,
            accountModel = appViewModel,
            searchModel = searchViewModel,
            partner = linkItem,
            accountResponse = accountResponse
        )

        navigateToPartner(
            fragment = this,
            appModel = globalViewModel,
            false,
            partner = linkItem
        )
    }

    // Cache helper
    fun findViewCached(resId: Int): View? {
        // On a miss, the view is looked up in the current hierarchy, and only non-null results are
        // stored. A missing view or id returns null and is searched again on the next call.
        return viewCache.getOrElse(resId) {
            view?.findViewById<View>(resId)?.also { viewCache[resId] = it }
        }
    }
}
