/*
 * Turns a resolved link item and its optional account into the adapter's Item, then derives the
 * status label for that row. When there is no account, toSearchResultItem sets every account-based
 * field to null or false. resolveStatus reads only those fields plus whether pay distribution is
 * enabled, and returns null when the row should show no status label.
 */
package com.belsaro.ui.features.search

import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.domain.usecase.search.ResolvedLinkItem
import com.belsaro.ui.features.search.SearchResultsAdapter.Item

internal object SearchResultMapper {

    fun toSearchResultItem(
        linkItem: ResolvedLinkItem,
        accountResponse: AccountResponse?
    ): Item {
        // isPercentAndAmount is true only when the suggested pay distribution has both amount and
        // percent allocations. A missing account makes it false.
        return Item(
            accountId = accountResponse?.id,
            partnerStatus = accountResponse?.connection?.status,
            partnerErrorCode = accountResponse?.connection?.errorCode,
            dataPartner = linkItem.value,
            loginHint = linkItem.loginHint,
            payDistributionStatus = accountResponse?.payDistribution?.status,
            payDistributionError = accountResponse?.payDistribution?.errorCode,
            hasSubmittedDocuments = accountResponse?.hasAvailableForms() ?: false,
            wasConnected = accountResponse?.wasConnected ?: false,
            isEntirePd = accountResponse?.hasConflictingDistribution() ?: false,
            isPercentAndAmount = accountResponse?.suggestedPayDistribution?.suggestedAmountAllocations != null
                    && accountResponse.suggestedPayDistribution?.suggestedPercentAllocations != null,
        )
    }

    /**
     * Checks run in priority order and the first match wins. Example: an item with submitted
     * documents is Connected even when its partner status is ERROR. A CONNECTED partner with pay
     * distribution disabled is Connected without reading the pay distribution status.
     */
    fun resolveStatus(item: Item, isPayDistributionEnabled: Boolean): SearchResultStatus? {
        if (item.hasSubmittedDocuments) {
            return SearchResultStatus.Connected
        }

        if (item.partnerStatus?.isInProgress == true) {
            return SearchResultStatus.Connecting
        }

        if (item.partnerStatus == ConnectionState.CONNECTED && !isPayDistributionEnabled) {
            return SearchResultStatus.Connected
        }

        // Reached only when the partner is not CONNECTED, or pay distribution is enabled. Example:
        // CONNECTED with a pay distribution status of AWAITING_CONFIRMATION gives TakeAction,
        // while a null pay distribution status gives null.
        return when (item.partnerStatus) {
            ConnectionState.CONNECTED -> if (item.payDistributionStatus?.isInProgress == true) {
                SearchResultStatus.Connecting
            } else {
                when (item.payDistributionStatus) {
                    SyncStatus.USER_ACTION_REQUIRED, SyncStatus.AWAITING_CONFIRMATION -> SearchResultStatus.TakeAction
                    SyncStatus.SUCCESS, SyncStatus.IDLE -> SearchResultStatus.Connected
                    SyncStatus.ERROR -> SearchResultStatus.Error
                    else -> null
                }
            }
            ConnectionState.AWAITING_MFA -> SearchResultStatus.TakeAction
            ConnectionState.ERROR -> when {
                // An auth-required error code asks the user to act. Other errors show Error only
                // if the account was connected before; otherwise there is no status.
                item.partnerErrorCode == ErrorMapping.ErrorStatus.AUTH_REQUIRED.raw -> SearchResultStatus.TakeAction
                item.wasConnected -> SearchResultStatus.Error
                else -> null
            }
            else -> null
        }
    }
}
