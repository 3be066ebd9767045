package com.belsaro.di

import com.belsaro.Belsaro
import com.belsaro.common.sentry.ExceptionHandler
import com.belsaro.common.sentry.SentryHelper
import com.belsaro.data.internal.SharedPrefs
import com.belsaro.data.network.ApiClient
import com.belsaro.data.network.RequestHeaders
import com.belsaro.data.network.services.AppService
import com.belsaro.data.network.services.LinkService
import com.belsaro.domain.usecase.account.AccountUseCases
import com.belsaro.domain.usecase.client.ClientUseCases
import com.belsaro.domain.usecase.connection.ConnectionUseCases
import com.belsaro.domain.usecase.form.FormUseCases
import com.belsaro.domain.usecase.pd.PdUseCases
import com.belsaro.domain.usecase.search.SearchUseCases
import com.belsaro.domain.usecase.user.UserUseCases
import com.belsaro.ui.UiController
import com.belsaro.ui.components.bottomsheet.BottomSheetViewModel
import com.belsaro.ui.features.common.error.ErrorViewModel
import com.belsaro.ui.features.connection.authentication.login.CredentialLoginViewModel
import com.belsaro.ui.features.connection.authentication.login.LoginFormViewModel
import com.belsaro.ui.features.connection.authentication.login.LoginViewModel
import com.belsaro.ui.features.connection.authentication.mfa.LinkItemMfaViewModel
import com.belsaro.ui.features.connection.authentication.mfa.MfaViewModel
import com.belsaro.ui.features.connection.connecting.ConnectingViewModel
import com.belsaro.ui.features.connection.error.ConnectionErrorViewModel
import com.belsaro.ui.features.connection.paydistribution.PayDistributionViewModel
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionAllocationAmountViewModel
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionAllocationTypeSelectionViewModel
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionDepositViewModel
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionReviewViewModel
import com.belsaro.ui.features.connection.success.ConnectionSuccessViewModel
import com.belsaro.ui.features.expiredtoken.ExpiredTokenViewModel
import com.belsaro.ui.features.forms.FormsStateViewModel
import com.belsaro.ui.features.forms.FormsViewModel
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.features.search.linkitemdisabled.LinkItemDisabledViewModel
import com.belsaro.ui.features.search.payrollproviders.PayrollProvidersViewModel
import com.belsaro.ui.global.AccountViewModel
import com.belsaro.ui.global.GlobalViewModel
import com.belsaro.ui.global.models.GlobalStateModel
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * appModule holds shared infrastructure as single, so every get() of those types returns the same
 * instance for the container's lifetime.
 */
val appModule = module {
    single<ApiClient> { ApiClient() }
    single { UiController() }
    single { RequestHeaders() }
    // The interceptor gets the RequestHeaders singleton and reads its fields on every request, so
    // later changes to those values show up in the headers of later calls.
    single { OkHttpClient.Builder().addInterceptor(SessionHeaderInterceptor(get())).build() }
    single { AppService() }
    single { LinkService() }
    single { SentryHelper() }
    single { SharedPrefs() }
    single { ExceptionHandler() }

    // use cases
    single { SearchUseCases() }
    factory { FormUseCases() }
    factory { ClientUseCases() }
    factory { UserUseCases() }
    factory { AccountUseCases() }
    factory { PdUseCases() }
    factory { ConnectionUseCases() }
}

val uiModule = module {
    viewModel { LoginViewModel() }
    viewModel { GlobalViewModel() }
    viewModel { AccountViewModel() }
    viewModel { SearchViewModel() }
    viewModel { LoginFormViewModel() }
    viewModel { FormsViewModel() }
    viewModel { FormsStateViewModel() }
    viewModel { PayDistributionViewModel() }
    viewModel { ConnectionErrorViewModel() }
    // AccountUseCases is a factory, so each LinkItemMfaViewModel gets its own copy rather than
    // sharing one with other consumers.
    viewModel { LinkItemMfaViewModel(get<AccountUseCases>()) }
    viewModel { PayDistributionReviewViewModel() }
    viewModel { PayDistributionAllocationTypeSelectionViewModel() }
    viewModel { PayDistributionAllocationAmountViewModel() }
    viewModel { PayDistributionDepositViewModel() }
    viewModel { ConnectionSuccessViewModel() }
    viewModel { ErrorViewModel() }
    viewModel { ExpiredTokenViewModel() }
    viewModel { PayrollProvidersViewModel() }
    viewModel { LinkItemDisabledViewModel() }
    viewModel { ConnectingViewModel() }
    viewModel { MfaViewModel() }
    viewModel { BottomSheetViewModel() }
    viewModel { CredentialLoginViewModel() }
    // A factory, so every injection gets a new GlobalStateModel, and state is not shared between
    // callers through Koin.
    factory { GlobalStateModel() }
}

/**
 * This reads the host from the current config on each call, so it must only be called after
 * Belsaro.instance is set up.
 */
fun getBaseUrl(): String {
    // A trailing "/" keeps the last path segment when relative paths resolve against it: "api/v1"
    // plus "users" gives "api/users", but "api/v1/" gives "api/v1/users".
    val apiHost = Belsaro.instance.config.apiHost

    // Make sure the configured API host ends with a trailing "/".
    return if (!apiHost.endsWith("/")) "$apiHost/" else apiHost
}
