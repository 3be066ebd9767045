/*
 * Sends each result-listener callback once when an account's connection or pay distribution status
 * newly becomes CONNECTED, SUCCESS or ERROR, by comparing the current response with the previous
 * one. Four top-level maps keyed by account id record whether each callback has already been sent.
 * A flag is cleared whenever the related status returns to an in-progress value, so a later
 * transition can send the callback again. The maps are shared by every call and are kept for all
 * accounts seen.
 */
package com.belsaro.ui.utils

import com.belsaro.Belsaro
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.SyncStatus

// Per account id: whether the matching callback was already sent
private val connectedNotified = mutableMapOf<String, Boolean>()
private val distributionSuccessNotified = mutableMapOf<String, Boolean>()
private val accountErrorNotified = mutableMapOf<String, Boolean>()
private val distributionErrorNotified = mutableMapOf<String, Boolean>()

/**
 * Example: previous PENDING and current CONNECTED clear the flag, then send onAccountConnected and
 * set it; a later poll that is still CONNECTED sends nothing, even if previous is null. The id,
 * user and dataPartner must be non-null wherever they are used, or the !! throws.
 */
fun notifyStateChanges(account: AccountResponse, previous: AccountResponse?) {
    val currentState = account.connection?.status
    val previousState = previous?.connection?.status

    // Resetting before the check lets a pending or authenticating response re-arm the callback for
    // the next CONNECTED.
    if (currentState == ConnectionState.PENDING || currentState == ConnectionState.AUTHENTICATING) {
        connectedNotified[account.id!!] = false
    }
    // An id not yet in the map gives null, which counts as not yet notified.
    if (connectedNotified[account.id!!] != true) {
        if (previousState != ConnectionState.CONNECTED && currentState == ConnectionState.CONNECTED) {
            Belsaro.instance.config.onBelsaroResultListener.onAccountConnected(
                account.id,
                account.user!!,
                account.dataPartner!!
            )
            connectedNotified[account.id] = true
        }
    }

    val currentPayDistribution = account.payDistribution?.status
    val previousPayDistribution = previous?.payDistribution?.status

    if (currentPayDistribution == SyncStatus.SCANNING ||
        currentPayDistribution == SyncStatus.UPDATING) {
        distributionSuccessNotified[account.id!!] = false
    }
    if (distributionSuccessNotified[account.id!!] != true) {
        if (previousPayDistribution != SyncStatus.SUCCESS &&
            currentPayDistribution == SyncStatus.SUCCESS) {
            Belsaro.instance.config.onBelsaroResultListener.onPayDistributionSuccess(
                account.id,
                account.user!!,
                account.dataPartner!!
            )
            distributionSuccessNotified[account.id] = true
        }
    }

    // The same in-progress connection states re-arm the account error callback.
    if (currentState == ConnectionState.PENDING || currentState == ConnectionState.AUTHENTICATING) {
        accountErrorNotified[account.id!!] = false
    }
    if (accountErrorNotified[account.id!!] != true) {
        if (previousState != ConnectionState.ERROR && currentState == ConnectionState.ERROR) {
            Belsaro.instance.config.onBelsaroResultListener.onAccountError(
                account.id,
                account.user!!,
                account.dataPartner!!
            )
            accountErrorNotified[account.id] = true
        }
    }

    if (currentPayDistribution == SyncStatus.SCANNING || currentPayDistribution == SyncStatus.UPDATING) {
        distributionErrorNotified[account.id!!] = false
    }
    if (distributionErrorNotified[account.id!!] != true) {
        if (previousPayDistribution != SyncStatus.ERROR && currentPayDistribution == SyncStatus.ERROR) {
            Belsaro.instance.config.onBelsaroResultListener.onPayDistributionError(
                account.id,
                account.user!!,
                account.dataPartner!!
            )
            distributionErrorNotified[account.id] = true
        }
    }
}
