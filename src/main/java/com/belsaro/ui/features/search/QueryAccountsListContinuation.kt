/*
 * Loads link items for the account ids into the view model, refreshing progress and publishing
 * results unless silent.
 */
package com.belsaro.ui.features.search

internal suspend fun SearchViewModel.queryAccountsList(accountIds: ArrayList<String>, silent: Boolean) {
    try {
        linkItems = searchInteractor.searchLinkItemsByLinkItemList(accountIds.toList())
        isFetchingAccounts = false
        updateInProgress()
        if (!silent) {
            publishResults()
        }
    } catch (throwable: Throwable) {
        // Cleared here too, before the error is posted.
        isFetchingAccounts = false
        postError(throwable)
    }
}
