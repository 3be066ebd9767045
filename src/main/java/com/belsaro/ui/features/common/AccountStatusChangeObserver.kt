package com.belsaro.ui.features.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.ConnectionState as LinkStatus
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.features.connection.paydistribution.models.PartialPdResult as PayDistributionResult
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.model.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class AccountStatusChangeObserver(
    private val appModel: AppModel,
    private val accountModel: AccountModel
) {
    /**
     * Observes account state changes and handles them accordingly.
     *
     * @param scope - coroutine scope in which to run coroutines for side effect registration needed as part
     * of the observation.
     */
    fun observeAccountStatus(scope: CoroutineScope): LiveData<ChangeResult> {

        // The flag is local to each call, so every observation skips its own first emission, the
        // current value LiveData delivers when the observer becomes active.
        var initialUpdate = true
        val result = MediatorLiveData<ChangeResult>()

        result.addSource(accountModel.accountLiveData) { account ->

            /**
             * The very first emission is skipped.
             */
            if (initialUpdate) {
                initialUpdate = false
                return@addSource
            }

            handleAccountUpdate(account, scope, result)
        }

        return result
    }

    private fun handleAccountUpdate(
        account: AccountResponse,
        scope: CoroutineScope,
        result: MediatorLiveData<ChangeResult>
    ) {

        val linkStatus = account.connection?.status
        // This throws IllegalStateException whenever no link item is set, even for link statuses
        // that never read it.
        val item = appModel.accountForLinkItemLiveData.value?.dataPartner ?: error("Link item is required when resolving account status change")

        // While the state stays null, nothing below is published and no ChangeResult is emitted.
        var state: ConnectionState? = null

        if (linkStatus == LinkStatus.ERROR) {
            state = ConnectionState.Loading
        }

        else if (linkStatus == LinkStatus.AWAITING_MFA) {
            state = ConnectionState.Empty
        }

        else if (linkStatus == LinkStatus.CONNECTED) {

            if (!isPayDistributionEnabled(appModel, item)) {

                /**
                 * Pay distribution is not enabled for this data partner.
                 */
                state = ConnectionState.Success(null)
            }

            else when(account.payDistribution?.status) {
                SyncStatus.SCANNING -> {

                    /**
                     * Make another fetch after a short wait as necessary.
                     */
                    scope.launch {
                        // The account is fetched again after 1000 ms. Nothing is fetched when the
                        // account has no id.
                        delay(1000)
                        account.id?.let {
                            accountModel.getAccount(it)
                        }
                    }

                    state = ConnectionState.Initial
                }

                SyncStatus.SUCCESS, SyncStatus.IDLE -> {
                    state = ConnectionState.Success(null)
                }

                SyncStatus.ERROR -> {
                    val errorCode = account.payDistribution?.errorCode

                    /**
                     * Look up the details of the error to determine whether it is a partial error
                     * that should be surfaced.
                     */
                    val specialCase = errorCode?.let { code ->
                        val code = appModel.getErrorMapping()[code]
                        // All three conditions must hold. BANK_AND_CARD_UPDATE_FAILED is never
                        // surfaced as a partial result, even when its mapping is marked partial.
                        if (
                            code?.isPartialError == true &&
                            appModel.hasInitialisedLink &&
                            (errorCode != ErrorMapping.ErrorStatus.BANK_AND_CARD_UPDATE_FAILED.raw)
                        ) {
                            PayDistributionResult.PartialPd(errorCode)
                        }
                        else {
                            null
                        }
                    }

                    state = if (specialCase != null) {
                        ConnectionState.Success(specialCase)
                    } else {
                        ConnectionState.Loading
                    }
                }

                // No state is set here, so only the link key is stored and a refetch is scheduled.
                // No ChangeResult is emitted.
                SyncStatus.UPDATING, SyncStatus.AWAITING_CONNECTION -> {
                    /**
                     * Store the latest account ID.
                     */
                    appModel.linkKeyLiveData.value = account.id

                    /**
                     * Make another fetch after a short wait as necessary.
                     */
                    scope.launch {
                        delay(1000)
                        account.id?.let {
                            accountModel.getAccount(it)
                        }
                    }
                }

                SyncStatus.AWAITING_CONFIRMATION -> {
                    state = ConnectionState.Closed
                }

                SyncStatus.USER_ACTION_REQUIRED -> {
                    state = ConnectionState.Empty
                }

                else -> {
                    state = ConnectionState.Loading
                }
            }
        }

        /**
         * For any other link status the account ID is stored and the account is refetched.
         */
        else {
            // The state stays null in this branch, so this store and the refetch are its only
            // effects.
            appModel.linkKeyLiveData.value = account.id

            /**
             * Make another fetch after a short wait as necessary.
             */
            scope.launch {
                delay(1000)
                account.id?.let {
                    accountModel.getAccount(it)
                }
            }
        }

        /**
         * A null state is a *no-op*.
         */
        state?.let {

            /**
             * Store the pay distribution result carried by a success state.
             */
            if (it is ConnectionState.Success) {
                // This overwrites any earlier result, so a plain success without a special case
                // sets it to null.
                appModel.payDistributionModel = it.specialCase
            }

            /**
             * An empty state clears any link state.
             */
            if (it is ConnectionState.Empty) {
                // Link state is cleared before the account is published, so observers of the
                // result see it already cleared.
                accountModel.clearLinkState()
            }

            appModel.accountLiveData.value = account
            appModel.linkKeyLiveData.value = account.id
            // The result is published last, so anything reacting to it finds the app model already
            // updated.
            result.value = ChangeResult(account, it)
        }
    }

    /**
     * A wrapper for returning an account and connection status.
     */
    data class ChangeResult(val account: AccountResponse, val status: ConnectionState)
}
