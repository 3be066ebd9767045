/*
 * Deletes an account through AccountModel's interactor, tells the configured result listener, and
 * then emits a one-shot deletion Event. Any failure goes to handleError.
 */
package com.belsaro.ui.global

import androidx.lifecycle.viewModelScope
import com.belsaro.ui.utils.Event
import kotlinx.coroutines.launch

internal fun AccountModel.confirmAccountDeletion(accountId: String) {
    viewModelScope.launch {
        try {
            // Read before the delete call, and falls back to an empty name when no account is
            // loaded.
            val payProviderName = accountLiveData.value?.dataPartner ?: ""
            accountsInteractor.deleteAccount(accountId)
            belsaro.config.onBelsaroResultListener.apply {
                onAccountRemoved(accountId, belsaroApi.userId ?: "", payProviderName)
            }
            accountDeletedLiveData.value = Event(true)
        } catch (t: Throwable) {
            handleError(t)
        }
    }
}
