/*
 * Declares the Koin modules for the dependency container and a helper that builds the API base
 * URL. appModule registers the networking, error-reporting, storage and use-case bindings, and
 * uiModule registers the view models, some of which resolve use cases from appModule. Both modules
 * must be loaded into the same container so that these lookups succeed. Most bindings delegate to
 * external definition objects, so the objects built depend on those definitions.
 */
package com.belsaro.di

import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionAllocationTypeSelectionViewModel
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionSuccessViewModel
import com.belsaro.ui.features.connection.paydistribution.review.PayDistributionReviewViewModel2
import com.belsaro.Belsaro
import com.belsaro.analytics.AnalyticsTracker
import com.belsaro.common.sentry.ExceptionHandler
import com.belsaro.common.sentry.SentryExceptionHandler
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.domain.usecase.client.ClientUseCase
import com.belsaro.domain.usecase.connection.ConnectionUseCase
import com.belsaro.domain.usecase.form.FormUseCase
import com.belsaro.domain.usecase.pd.PdUseCase
import com.belsaro.domain.usecase.search.SearchUseCases
import com.belsaro.domain.usecase.user.UserUseCase
import com.belsaro.ui.features.connection.authentication.login.LoginViewModel
import com.belsaro.ui.features.connection.authentication.mfa.LinkItemMfaViewModel
import com.belsaro.ui.global.models.ModelsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    single(definition = BelsaroApiDefinition.instance)
    single(definition = DefaultHeadersFactory.instance)
    single(definition = OkHttpClientFactory.instance)
    single(definition = AppServiceFactory.instance)
    single(definition = LinkServiceFactory.instance)
    single(definition = SentryHelperFactory.instance)
    single(definition = SharedPrefsFactory.instance)
    // The scope and the call parameters are passed through unchanged, so the definition can
    // resolve its own dependencies and read caller-supplied values.
    single<ExceptionHandler> { SentryReporterFactory.instance(this, it) }
    // Because this is a factory, segment is read again on every resolve; if it is still null,
    // checkNotNull throws IllegalStateException instead of handing out a null tracker.
    factory<AnalyticsTracker> { checkNotNull(Belsaro.instance.segment) }

    // use cases
    single<SearchUseCases> { SearchUseCaseDefinition.instance(this, it) }
    // Unlike the search use cases above, these are factories, so each injection point gets a new
    // instance.
    factory<ClientUseCase> { ClientUseCaseDefinition.instance(this, it) }
    factory<UserUseCase> { UserUseCaseDefinition.instance(this, it) }
    factory<AccountUseCase> { AccountUseCaseDefinition.instance(this, it) }
    factory<PdUseCase> { PdUseCaseDefinition.instance(this, it) }
    factory<ConnectionUseCase> { ConnectionUseCaseDefinition.instance(this, it) }
    factory<FormUseCase> { FormUseCaseDefinition.instance(this, it) }
}

val uiModule = module {
    viewModel { LoginViewModel() }
    viewModel(definition = GlobalViewModelFactory.instance)
    viewModel(definition = AccountViewModelFactory.instance)
    viewModel(definition = SearchViewModelFactory.instance)
    viewModel(definition = MfaDefinition.instance)
    viewModel(definition = GlobalModelFactory.instance)
    viewModel(definition = FormsViewModelFactory.instance)
    viewModel(definition = FormsStateViewModelFactory.instance)
    viewModel(definition = ErrorDefinition.instance)
    viewModel(definition = BottomSheetDefinition.instance)
    viewModel { PayDistributionAllocationTypeSelectionViewModel() }
    viewModel { PayDistributionSuccessViewModel() }
    viewModel { PayDistributionReviewViewModel2() }
    viewModel(definition = PayDistributionViewModelFactory.instance)
    viewModel(definition = LoginDefinition.instance)
    viewModel(definition = LoginViewModelFactory.instance)
    // A factory here yields a new object on each request, even though it sits in the UI module.
    factory(definition = UiSingletonFactory.instance)
    viewModel(definition = ExpiredTokenDefinition.instance)
    viewModel(definition = ErrorViewModelFactory.instance)
    // The use case comes from appModule as a factory, so each view model instance receives its own
    // AccountUseCase.
    viewModel { LinkItemMfaViewModel(get<AccountUseCase>()) }
    viewModel(definition = ConnectingDefinition.instance)
    viewModel(definition = ConnectionSuccessDefinition.instance)
    viewModel(definition = LinkItemDisabledDefinition.instance)
    viewModel(definition = PayrollProvidersDefinition.instance)
}

/**
 * This reads the host from the current config on each call, so it must only be called after
 * Belsaro.instance is set up.
 */
fun getBaseUrl(): String {
    // For example, a host of "abc" becomes "abc/", while "abc/" is returned unchanged.
    val apiHost = Belsaro.instance.config.apiHost

    // Make sure the configured API host ends with a trailing "/".
    return if (!apiHost.endsWith("/")) "$apiHost/" else apiHost
}
