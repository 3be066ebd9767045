/*
 * Backs the code-entry step of account linking by holding the typed code in codeInput and deriving
 * isSubmitEnabled from it and screenData. submitMfa hands the code to AccountModel: when the
 * account carries a pay-distribution user action it goes through submitUserAction, otherwise
 * through submitMfa with an MfaRequest. sendNewCode hides the new-code option, patches the account
 * through the use case and reports the patched account to the Belsaro result listener. Failures of
 * the patch are posted to errorEvent.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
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
import com.belsaro.ui.global.submitMfa
import com.belsaro.ui.global.submitUserAction
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.Event
import kotlinx.coroutines.launch

/**
 * ViewModel for the MFA code input shown when logging in.
 */
class LinkItemMfaViewModel(
    private val accountsInteractor: AccountUseCase
) : ViewModel() {

    /**
     * Describes the current challenge; mfaType is sent back in MfaRequest and additionalParams is
     * reused when a new code is requested.
     */
    data class ScreenData(
        val subtitle: UiText?,
        val hint: UiText?,
        val error: UiText?,
        val showOpenEmailApp: Boolean,
        val mfaType: String,
        val context: String,
        val additionalParams: Map<String, String>?
    ) {
        /**
         * A null hint means no typed code is expected, so submit stays enabled on empty input and
         * submitMfa sends a null token.
         */
        val hasHint: Boolean = hint != null
    }

    /**
     * Resolved MFA data.
     */
    data class MfaDetails(
        val mfaType: String,
        val mfaMessage: String?,
        val isPayDistribution: Boolean
    )

    /**
     * screenData, account and linkItemId must be assigned before submitting, requesting a new code or
     * observing isSubmitEnabled; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var screenData: ScreenData
    lateinit var account: AccountResponse
    lateinit var linkItemId: String

    lateinit var resolvedMfa: MfaDetails

    lateinit var baseTrackingProps: Map<String, Any?>

    /**
     * Must hold a value before submitMfa runs on the user-action path or with a hint, since both
     * read it with !!.
     */
    val codeInput = MutableLiveData<String>()

    private fun computeSubmitEnabled(text: String): Boolean {
        // For example, "" with a hint gives false, while "" without a hint gives true.
        return text.isNotEmpty() || !screenData.hasHint
    }

    /**
     * Map emits only after codeInput has a value, so isSubmitEnabled has no value until the first
     * input.
     */
    val isSubmitEnabled: LiveData<Boolean> = codeInput.map {
        computeSubmitEnabled(it)
    }

    /**
     * Only ever set to false here.
     */
    val isRequestNewCodeVisible = MutableLiveData<Boolean>()
    val errorEvent = MutableLiveData<Event<Throwable>>()
    val belsaro = Belsaro.instance

    /**
     * Both branches clear accountModel.isSubmitting and launch in AccountModel's scope, not this
     * ViewModel's, and a missing account id throws before anything is launched.
     */
    internal fun submitMfa(accountModel: AccountModel) {
        val accountId = account.id ?: throw IllegalStateException("Account ID is required for MFA submit")
        val userAction = account.payDistribution?.userAction

        if (userAction != null) {
            // This path always sends the typed code, whether or not a hint is shown.
            val request = UserActionRequest(codeInput.value!!)
            accountModel.isSubmitting = false
            accountModel.viewModelScope.launch {
                accountModel.submitUserAction(userAction.id, request, accountId)
            }
        } else {
            val mfaToken = if (screenData.hasHint) codeInput.value!! else null
            val request = MfaRequest(mfaToken, screenData.mfaType)
            accountModel.isSubmitting = false
            accountModel.viewModelScope.launch {
                accountModel.submitMfa(accountId, request)
            }
        }
    }

    fun sendNewCode(permissions: List<String>, gigEscrowEmail: String?) {
        val accountId = account.id
            ?: throw IllegalStateException("Account ID is required for MFA submit")

        // Set before the launch, so the option is hidden even if the patch later fails.
        isRequestNewCodeVisible.value = false

        viewModelScope.launch {
            // The !! on user and the patched fields sit inside the try, so missing values reach
            // errorEvent as exceptions rather than escaping the coroutine.
            try {
                val user = account.user
                val request = AccountRequest(
                    user!!,
                    screenData.additionalParams ?: mapOf(),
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
                ErrorHandler.postError(error, errorEvent)
            }
        }
    }

}
