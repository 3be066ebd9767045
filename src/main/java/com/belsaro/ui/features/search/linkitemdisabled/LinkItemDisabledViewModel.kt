/*
 * Drives the button state for a link item that can't be used directly. loadLinkItem first
 * publishes Initial. If the item names an alternate, it then subscribes to the loader's result,
 * and each result replaces the state with AlternateLinkItemButton. linkItem and itemLoader must
 * both be assigned before loadLinkItem runs, or reading them throws.
 */
package com.belsaro.ui.features.search.linkitemdisabled

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.R
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.FormsListResponse.FormsListItem
import com.belsaro.ui.features.common.error.TextResourceWithArgs
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem

internal class LinkItemDisabledViewModel : ViewModel() {

    lateinit var linkItem: FormsListItem

    lateinit var itemLoader: (String) -> LiveData<Pair<SearchResultItem, List<AccountResponse>>>

    val state = MediatorLiveData<LinkItemButtonState>()

    fun loadLinkItem() {
        val alternateLinkItem = linkItem.alternateLinkItem
        // The flag is true exactly when an alternate exists. Setting the state before loading
        // gives the UI a state while the alternate is still loading.
        state.value = LinkItemButtonState.Initial(linkItem, alternateLinkItem != null)

        if (alternateLinkItem != null) {
            // The loader's LiveData is observed only while state has active observers, and every
            // emission rebuilds the state.
            state.addSource(
                itemLoader(alternateLinkItem),
                ::handleItemsLoaded
            )
        }
    }

    /**
     * Picks the first account whose dataPartner equals the result's partner id. With no match, the
     * login title is shown and the pair carries a null account.
     */
    private fun handleItemsLoaded(search: Pair<SearchResultItem, List<AccountResponse>>) {
        // We have an alternate Link item present. Let's determine what state we should show
        val accountForAlternateLinkItem =
            search.second.firstOrNull { it.dataPartner == search.first.dataPartner.id }

        // Make a determination on what message to show depending on the state of the user's Account
        val message = if (accountForAlternateLinkItem == null ||
            !accountForAlternateLinkItem.requiresUserAction()
        ) {
            TextResourceWithArgs(
                R.string.arg_login_title,
                listOf(search.first.dataPartner.name.orEmpty())
            )
        } else {
            TextResourceWithArgs(
                R.string.arg_disabled_alternate_take_to_account
            )
        }

        state.value = LinkItemButtonState.AlternateLinkItemButton(
            message,
            Pair(search.first, accountForAlternateLinkItem)
        )
    }
}
