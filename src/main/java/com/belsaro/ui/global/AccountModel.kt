/*
 * View model that loads an account, submits pd requests for it and tracks the state of an
 * auth-code link flow. Observers get results through LiveData: the account in accountLiveData,
 * errors wrapped as one-shot Events through ErrorHandler, and pd support as a Boolean. Each submit
 * reads the account id from accountLiveData, so an account should already be loaded, and each
 * successful submit then refreshes that account through fetchAccount. The link-session and submit
 * flags are plain fields that callers read and write directly.
 */
package com.belsaro.ui.global

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.data.network.Api
import com.belsaro.data.network.requests.PayDistributionConfigRequest
import com.belsaro.data.network.requests.PdRequest
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.AccountsResponse
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.domain.usecase.connection.ConnectionUseCase
import com.belsaro.domain.usecase.pd.PdUseCase
import com.belsaro.domain.usecase.search.SearchUseCases
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.notifyStateChanges
import java.util.UUID
import kotlinx.coroutines.launch

internal class AccountModel(
    val belsaroApi: Api,
    val accountsInteractor: AccountUseCase,
    val connectionInteractor: ConnectionUseCase,
    private val searchInteractor: SearchUseCases,
    private val pdInteractor: PdUseCase
) : ViewModel() {

    val accountLiveData = MutableLiveData<AccountResponse>()
    val accountDeletedLiveData = MutableLiveData<Event<Boolean>>()
    val errorLiveData = MutableLiveData<Event<Throwable>>()
    val authCodeLiveData = MutableLiveData<String?>(null)
    val pdOperationsAvailableLiveData = MutableLiveData<Boolean>()
    val pdStatusLiveData = MutableLiveData<AccountsResponse>()
    val belsaro = Belsaro.instance

    var linkSessionId: String? = null
    var codeSubmitted = false

    var isPending = false
    var isSubmitting = false
    var isMisinformedShown = false

    /**
     * Must run on the main thread because it sets LiveData.value directly. notifyStateChanges gets
     * the previous value before it is replaced, so it can compare old and new accounts.
     */
    suspend fun fetchAccount(accountId: String) {
        val account = accountsInteractor.fetchAccount(accountId)
        notifyStateChanges(account, accountLiveData.value).also {
            accountLiveData.value = account
        }
    }

    fun getAccount(currentUserId: String) {
        viewModelScope.launch {
            try {
                fetchAccount(currentUserId)
            } catch (throwable: Throwable) {
                handleError(throwable)
            }
        }
    }

    fun submitAuthCode(code: String) {
        authCodeLiveData.value = code
        // Each submitted code gets a fresh random session id. codeSubmitted is reset so the new
        // code counts as not yet sent.
        linkSessionId = UUID.randomUUID().toString()
        codeSubmitted = false
    }

    fun clearLinkState() {
        authCodeLiveData.value = null
        linkSessionId = null
        codeSubmitted = false
    }

    fun checkPdOperationsAvailable(linkItemId: String) {
        // Set to false at once so observers never see a stale true while the check runs. Any
        // failure in the check also results in false.
        pdOperationsAvailableLiveData.value = false

        viewModelScope.launch {
            pdOperationsAvailableLiveData.value = try {
                searchInteractor.validatePDSupportByLinkItem(linkItemId)
            } catch (t: Throwable) {
                false
            }
        }
    }

    fun setPdStatus(value: AccountsResponse) {
        pdStatusLiveData.value = value
    }

    fun submitPd(request: PdRequest) {
        val account = accountLiveData.value
        val accountId = "${account?.id}"
        isSubmitting = false

        viewModelScope.launch {
            // The account is refreshed whether or not the submission succeeded.
            try {
                pdInteractor.createPd(accountId, request)
                fetchAccount(accountId)
            } catch (t: Throwable) {
                handleError(t)
                // The refresh after a failure is wrapped, so a second error is dropped instead of
                // being posted alongside the first one.
                runCatching { fetchAccount(accountId) }
            }
        }
    }

    fun submitUpdatePd(){
        val account = accountLiveData.value
        val accountId = "${account?.id}"
        // Throws a NullPointerException before any coroutine starts if the config has no pay
        // distribution config.
        val payload = belsaro.config.payDistributionConfig!!
        val body = PayDistributionConfigRequest(payload)
        isSubmitting = false

        viewModelScope.launch {
            try {
                pdInteractor.updatePd(accountId, body)
                fetchAccount(accountId)
            } catch (t: Throwable) {
                handleError(t)
            }
        }
    }

    fun handleError(t: Throwable) {
        ErrorHandler.postError(t, errorLiveData)
    }
}
