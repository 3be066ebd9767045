/*
 * Turns a chosen search result and its account response into a PartnerSession, publishes both
 * through the app and account models, and routes any error code into the link-item screens.
 * updateAccountState writes the session, link key and response to LiveData. It then either hands
 * an error code to AccountModel.submitAuthCode or clears link state. navigateToLinkItemStep later
 * reads the stored response, submits a code the same way, maps that code to a screen and navigates
 * there. Both functions share AccountModel as the place where the current error code lives.
 */
package com.belsaro.ui.utils

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.common.sentry.ExceptionHandler
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.ErrorMapping.ErrorScreen
import com.belsaro.data.network.responses.ErrorMapping.ErrorStatus
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.navigateSlideRight

internal fun updateAccountState(
    appModel: AppModel,
    accountModel: AccountModel,
    searchModel: SearchViewModel,
    partner: SearchResultItem,
    accountResponse: AccountResponse?,
    clientId: String? = null,
    handler: ExceptionHandler? = null
) {
    // Resets payment and link flags first, so a newly picked partner never carries over the
    // previous flow's state.
    appModel.isPaymentFlowStarted = false
    appModel.hasInitialisedLink = false

    // The session fields profile and token come from the connection block, and timeline and
    // returnUrl come from the pay-distribution block. All of them are null when accountResponse is
    // null.
    with(partner.dataPartner) {
        PartnerSession(
            dataPartner = this,
            connectionMode = partner.loginHint,
            profile = accountResponse?.connection?.status,
            token = accountResponse?.connection?.errorCode,
            accountId = accountResponse?.id,
            timeline = accountResponse?.payDistribution?.status,
            returnUrl = accountResponse?.payDistribution?.errorCode
        )
    }.let { account ->
        appModel.accountForLinkItemLiveData.postValue(account)
        // Stored even when null, which clears a client id left from an earlier call.
        appModel.pendingClientId = clientId

        // Only grouped partners get the session copied into the search model.
        if (partner.dataPartner.grouping) {
            searchModel.partnerSession = account
        }

        appModel.linkKeyLiveData.postValue(account.accountId)
        Belsaro.instance.segment?.apply { accountId = accountResponse?.id }

        accountModel.accountLiveData.postValue(accountResponse)

        // A connection error counts only if the account was connected before. Example: profile
        // ERROR, wasConnected false and timeline ERROR falls through to the next branch and
        // submits returnUrl. A missing code falls back to SYSTEM_ERROR and leaves a breadcrumb.
        if (account.profile == ConnectionState.ERROR && (accountResponse?.wasConnected == true)) {
            accountModel.submitAuthCode(
                account.token ?: run {
                    handler?.addBreadcrumb("An account is in a connection error status without an " +
                            "associated error code. Default error code being used.")
                    return@run ErrorStatus.SYSTEM_ERROR.raw
                }
            )
        } else if (account.timeline == SyncStatus.ERROR) {
            accountModel.submitAuthCode(
                account.returnUrl ?: run {
                    handler?.addBreadcrumb("An account is in a PD error status without an associated " +
                            "error code. Default error code being used.")
                    return@run ErrorStatus.SYSTEM_ERROR.raw
                }
            )
        } else {
            // With no error in either block, any earlier link state is cleared.
            accountModel.clearLinkState()
        }
    }
}

internal fun navigateToLinkItemStep(fragment: Fragment, appModel: AppModel, accountModel: AccountModel, bundle: Bundle?) {
    val accountResponse = appModel.accountLiveData.value
    // The code is taken from the first non-null of connection error code, pay-distribution error
    // code and the search term, and an empty string is used if all are null.
    val errorCode = accountResponse?.connection?.errorCode
        ?: accountResponse?.payDistribution?.errorCode
        ?: appModel.searchTerm
        ?: ""

    // Submitted before navigating, so the target screen finds the code already in AccountModel.
    accountModel.submitAuthCode(errorCode)

    // The mapped screen decides both the destination and the animation used.
    val screen = appModel.getErrorMapping().getValue(errorCode).screen

    // Destination and whether to navigate with the slide-left animation set
    val animNavigation = when (screen) {
        ErrorScreen.LOGIN -> {
            Pair(R.id.linkItemLoginFragment, true)
        }
        ErrorScreen.MFA -> {
            Pair(R.id.linkItemMfaFragment, true)
        }
        else -> {
            Pair(R.id.linkItemErrorFragment, false)
        }
    }

    // Login and MFA get explicit slide-in-left enter and pop animations. Every other screen goes
    // to the error fragment through navigateSlideRight.
    if (animNavigation.second) {
        fragment.findNavController()
                .navigate(
                    animNavigation.first, bundle,
                    NavOptions.Builder()
                            .setEnterAnim(R.anim.arg_slide_in_left)
                            .setExitAnim(R.anim.arg_slide_out_right)
                            .setPopEnterAnim(R.anim.arg_slide_in_left)
                            .setPopExitAnim(R.anim.arg_slide_out_right)
                            .build()
                )
    } else {
        fragment.findNavController()
                .navigateSlideRight(animNavigation.first, bundle)
    }
}
