package com.belsaro.ui.features.connection.authentication.mfa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.data.network.requests.AccountRequest
import com.belsaro.data.network.requests.MfaRequest
import com.belsaro.data.network.requests.UserActionRequest
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.Event
import kotlinx.coroutines.launch

/**
 * ViewModel for the MFA code input shown when logging in.
 */
class LinkItemMfaViewModel(
    private val accountsInteractor: AccountUseCase
) : ViewModel() {

    data class ScreenState(
        val message: UiText?,
        val hint: UiText?,
        val errorText: UiText?,
        val isEmailButtonVisible: Boolean,
        val mfaType: String,
        val mfaContext: String,
        val inMemoryCredentials: Map<String, String>?
    ) {
        val hasHint: Boolean = hint != null
    }

    /**
     * Resolved MFA data.
     */
    data class ResolvedMfa(
        val type: String,
        val message: String?,
        val isPdContext: Boolean
    )

    /**
     * state, account and linkItemId must be assigned before submitting, requesting a new code or
     * observing isSubmitEnabled; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var state: ScreenState
    lateinit var account: AccountResponse
    lateinit var linkItemId: String

    var resolvedMfa: ResolvedMfa? = null

    lateinit var baseTrackingProps: Map<String, Any>

    val codeInput = MutableLiveData<String>()

    private fun computeSubmitEnabled(text: String): Boolean {
        // A typed code is required only when a hint is shown; with no hint an empty input still
        // enables submit.
        return text.isNotEmpty() || !state.hasHint
    }

    val isSubmitEnabled: LiveData<Boolean> = Transformations.map(codeInput) {
        computeSubmitEnabled(it)
    }

    val isLoading = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<Event<Throwable>>()
    private val belsaro = Belsaro.instance

    fun submitMfa(accountModel: AccountModel) {
        val accountId = account.id ?: throw IllegalStateException("Account ID is required for MFA submit")
        val userAction = account.payDistribution?.userAction

        // A pending pay distribution user action takes precedence over a plain MFA submit.
        if (userAction != null) {
            val request = UserActionRequest(codeInput.value!!)
            accountModel.isSubmitting = false
            // Runs in accountModel's scope, so it follows that model's lifecycle rather than this
            // one's.
            accountModel.viewModelScope.launch {
                accountModel.submitUserAction(userAction.id, request, accountId)
            }
        } else {
            // Without a hint no code is expected, so the token is sent as null.
            val mfaToken = if (state.hasHint) codeInput.value!! else null
            val request = MfaRequest(mfaToken, state.mfaType)
            accountModel.isSubmitting = false
            accountModel.viewModelScope.launch {
                accountModel.submitMfa(accountId, request)
            }
        }
    }

    fun sendNewCode(permissions: List<String>, gigEscrowEmail: String?) {
        val accountId = account.id
            ?: throw IllegalStateException("Account ID is required for MFA submit")

        isLoading.value = false

        viewModelScope.launch {
            try {
                val user = account.user
                val request = AccountRequest(
                    user!!,
                    state.inMemoryCredentials ?: mapOf(),
                    linkItemId,
                    permissions,
                    gigEscrowEmail,
                    null
                )

                val patchedAccount = accountsInteractor.patchAccount(accountId, request)
                belsaro.config.onBelsaroResultListener.onAccountUpdated(
                    patchedAccount.id!!,
                    patchedAccount.user!!,
                    patchedAccount.dataPartner!!
                )
            } catch (error: Throwable) {
                // Any failure, including a missing id, user or data partner on the patched
                // account, goes to errorEvent.
                ErrorHandler.handleError(error, errorEvent)
            }
        }
    }

}
