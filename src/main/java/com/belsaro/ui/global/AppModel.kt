/*
 * Holds the state of one link session and decides which first screen the link flow shows.
 * initialiseLinkSession loads the client for the configured link key, and loadCustomizationConfig
 * fetches the customization profile and copies it into the shared Belsaro config. Their completion
 * LiveData, together with deepLinkReadyLiveData, feed readyMediator, which turns true once the
 * config response, the configLoaded flag and a customer id are all present. observeLinkItemState
 * waits on that signal, then picks a DeepLinkState: a callback error, the doc upload form, a
 * single preselected link item, or the intro/idle start. Errors from background loads are posted
 * to errorLiveData as one-shot events.
 */
package com.belsaro.ui.global

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.BelsaroConfig
import com.belsaro.bindTo
import com.belsaro.analytics.AnalyticsTracker
import com.belsaro.analytics.TrackEvents
import com.belsaro.common.extensions.allTrue
import com.belsaro.common.sentry.ExceptionHandler
import com.belsaro.data.network.Api
import com.belsaro.data.network.exceptions.HttpResponseException
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.ConfigResponse
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.ValidationPdConfigError
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.domain.usecase.client.ClientUseCase
import com.belsaro.domain.usecase.search.ResolvedLinkItem
import com.belsaro.domain.usecase.search.SearchUseCases
import com.belsaro.domain.usecase.user.UserUseCase
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler.postError
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.features.connection.paydistribution.models.PartialPdResult
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem
import com.belsaro.ui.features.search.SearchResultMapper.toSearchResultItem
import com.belsaro.ui.global.models.CallbackUndefinedException
import com.belsaro.ui.global.models.ConfigurationException
import com.belsaro.ui.global.models.DeepLinkState
import com.belsaro.ui.global.models.Either
import com.belsaro.ui.global.models.InvalidLinkKeyException
import com.belsaro.ui.global.models.InvalidPdConfigException
import com.belsaro.ui.global.models.PartnerSession
import com.belsaro.ui.global.models.UnsupportedAndroidVersionException
import com.belsaro.ui.model.FlowType
import com.belsaro.ui.model.FormType
import com.belsaro.ui.utils.Event
import com.belsaro.ui.utils.hasSingleLinkItem
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.SyncStatus
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * isDocUploadEnabled decides whether a doc-upload deep link is started or rejected with
 * UnsupportedAndroidVersionException.
 */
internal class AppModel(
    val belsaroApi: Api,
    val newTokenProvider: NewTokenWaiter,
    val clientInteractor: ClientUseCase,
    val userInteractor: UserUseCase,
    val searchInteractor: SearchUseCases,
    val accountsInteractor: AccountUseCase,
    val exceptionHandler: ExceptionHandler,
    val isDocUploadEnabled: Boolean,
) : ViewModel() {

    var configLoaded = false
    var searchTerm: String? = null
    var hasInitialisedLink = false
    var isPaymentFlowStarted = false
    var payDistributionModel: PartialPdResult? = null
    var pendingClientId: String? = null
    /**
     * Once true, observeLinkItemState returns Pending directly instead of building a new mediator;
     * it is set whenever loadLinkItemState emits Pending.
     */
    var isIntroShown = false
    var hasCardAllocations = false
    var hasBanksAndCards = false

    val accountLiveData = MutableLiveData<AccountResponse>()
    val linkKeyLiveData = MutableLiveData<String?>()
    val linkItemsLiveData = MutableLiveData<List<String>>()
    /**
     * Read through getAccountForLinkItem, which throws if this has no value.
     */
    val accountForLinkItemLiveData = MutableLiveData<PartnerSession>()
    val isRegisteredLiveData = MutableLiveData<Boolean>()
    val customerIdLiveData = MutableLiveData<String>()
    val errorMessagesLiveData = MutableLiveData<Map<String, String>>()
    /**
     * Wrapped in Event so each error is handled once by observers.
     */
    val errorLiveData = MutableLiveData<Event<Throwable>>()
    /**
     * Filled from the config response's internal errors; getErrorMapping throws while it is null.
     */
    val errorMappingLiveData = MutableLiveData<Map<String, ErrorMapping>>()
    val paySettingsLiveData = MutableLiveData<ConfigResponse.ConfigBody.InternalConfig.Screens>()
    /**
     * Emits true once onInitialLoad finds every prerequisite present; it may emit true again on
     * later source updates.
     */
    val readyMediator = MediatorLiveData<Boolean>()
    val accountsLoaded = MutableLiveData<Boolean>()
    val configLoadedLiveData = MutableLiveData<Boolean>()
    val deepLinkReadyLiveData = MutableLiveData<Boolean>()
    /**
     * Shared singleton whose config is both read and overwritten by this model.
     */
    val belsaro: Belsaro = Belsaro.instance

    /**
     * Set only by loadCustomizationConfig; until then every get...Details method below returns
     * null.
     */
    var configResponse: ConfigResponse? = null
        private set

    fun getAccountDetails(): ConfigResponse.ConfigBody.DeepLinkFormsFlow? {
        return configResponse?.body?.deepLinkFormsFlow
    }

    fun getPayDistributionConfigDetails(): ConfigResponse.ConfigBody.FormsConfig? {
        return configResponse?.body?.forms
    }

    fun getPayDistribution(): ConfigResponse.ConfigBody.NoLinkItemFlow? {
        return configResponse?.body?.noLinkItemFlow
    }

    /**
     * Maps the no-link-item flow's behaviour id with FlowType.fromId; null when that section or
     * its behaviour is missing.
     */
    fun getPayDistributionMode(): FlowType? {
        return getPayDistribution()?.behaviour?.let { FlowType.fromId(it) }
    }

    /**
     * Taken from the internal scannerlessItemsIncomeSourceFormTemplate value, or empty when
     * absent.
     */
    var clientName: String = ""
        private set

    init {
        // Each of the three sources re-runs the readiness check on every emission, so whichever
        // finishes last triggers readiness and their order does not matter.
        readyMediator.addSource(accountsLoaded) { onInitialLoad() }
        readyMediator.addSource(configLoadedLiveData) { onInitialLoad() }
        readyMediator.addSource(deepLinkReadyLiveData) { onInitialLoad() }
    }

    /**
     * Checks readiness, sends the LINK_INIT analytics event, and then flips readyMediator to true.
     */
    private fun onInitialLoad() {
        val prerequisitesReady = listOf(
                configResponse != null,
                configLoaded,
                customerIdLiveData.value != null
            ).allTrue()
        // Returns silently until all three hold; deepLinkReadyLiveData only triggers a recheck and
        // its value is never inspected.
        if (!prerequisitesReady) return

        val payDistribution = getPayDistribution()
        // takeIf drops a disabled flow, so a disabled section counts as false even if its
        // behaviour is the doc upload form.
        val isPayDistributionDocUpload = payDistribution?.takeIf { it.enabled }
            ?.behaviour?.let { FlowType.fromId(it) } == FlowType.DOC_UPLOAD_FORM

        val isForm = getAccountDetails()?.takeIf { it.enabled }
            ?.behaviour?.let { FormType.fromId(it) } == FormType.DOC_UPLOAD_FORM

        val isFailedLoginFormEnabled = getPayDistributionConfigDetails()
            ?.failedLoginFormEnabled == true

        // True when any one of the three flags is true, e.g. failed-login form off, doc upload
        // off, form on gives true.
        val deepLinkEnabled =
            listOf(isFailedLoginFormEnabled, isPayDistributionDocUpload, isForm).any { it }

        // Reports the enabled form flow's raw behaviour id, or "disabled" when the section is
        // missing or not enabled.
        val formFlow = getAccountDetails()?.takeIf { it.enabled }?.behaviour ?: "disabled"

        // The event is only sent when an analytics tracker exists.
        belsaro.segment?.let { segment ->
            segment.trackEvent(
                TrackEvents.LINK_INIT,
                belsaro.segment?.let {
                    // The combined deepLinkEnabled flag is passed into the docUploadFlow
                    // parameter, isForm into deepLink, and formFlow into deepLinkFormFlow.
                    linkInitProperties(it, deepLinkEnabled, isForm, formFlow)
                }
            )
        }

        // Observers of readyMediator, including the mediator built in observeLinkItemState, react
        // to this value.
        readyMediator.value = true
    }

    /**
     * Builds the LINK_INIT payload as a single "linkProperties" map mixing config values, fixed
     * flags and device and screen metrics.
     */
    private fun linkInitProperties(
        segment: AnalyticsTracker,
        docUploadFlow: Boolean,
        deepLink: Boolean,
        deepLinkFormFlow: String,
    ): Map<String, Any?> {
        // When nullableConfig is null, every config-based entry below becomes null while the
        // device entries are still filled.
        val config = Belsaro.instance.nullableConfig
        // userToken and onCantFindLinkItemClicked are reported only as booleans for presence, not
        // as their values; closeOnOutsideClick and showCloseButton are always false.
        return mapOf(
            "linkProperties" to mapOf(
                "apiHost" to config?.apiHost,
                "companyName" to config?.companyName,
                "exitButtonTitle" to config?.exitButtonTitle,
                "showBackToSearchButton" to config?.showBackToSearchButton,
                "closeOnOutsideClick" to false,
                "showCloseButton" to false,
                "userToken" to !config?.userToken.isNullOrBlank(),
                "excludeCategories" to config?.excludeCategories,
                "excludeLinkItems" to config?.excludeLinkItems,
                "customizationId" to config?.customizationId,
                "docUploadFlow" to docUploadFlow,
                "windowHeight" to segment.screenMetrics.heightPixels,
                "windowWidth" to segment.screenMetrics.widthPixels,
                "deviceBrand" to Build.MANUFACTURER,
                "deviceModel" to Build.MODEL,
                "screenDpi" to segment.screenMetrics.densityDpi,
                "osName" to "Android",
                "cantFindLinkItemTitle" to config?.cantFindLinkItemTitle,
                "onCantFindLinkItemClicked" to (config?.onCantFindLinkItemClicked != null),
                "deepLink" to deepLink,
                "deepLinkFormFlow" to deepLinkFormFlow,
                "osVersion" to Build.VERSION.RELEASE,
                "backToSearchButtonTitle" to config?.backToSearchButtonTitle,
                "payDistributionReviewScreenSubtitle" to config?.pdScreenSubtitle,
                "payDistributionReviewScreenTitle" to config?.pdScreenTitle,
                "isReactNative" to config?.isReactNative,
            )
        )
    }

    /**
     * Must run on the main thread context because it sets LiveData values directly; returns the
     * client id it stores.
     */
    suspend fun initialiseLinkSession(): String {
        // With a user token, the API is authenticated first and the user counts as registered
        // before the client is fetched.
        belsaro.config.userToken?.let {
            belsaroApi.authenticate(it)
            isRegisteredLiveData.value = true
        }

        val linkStartModel = try {
            // A 404 becomes InvalidLinkKeyException; any other HTTP error or non-HTTP throwable is
            // rethrown unchanged.
            clientInteractor.fetchClient(belsaro.config.linkKey)
        } catch (e: Throwable) {
            // A 404 means the link key is unknown
            throw (e as? HttpResponseException)
                ?.let { if (it.code == 404) InvalidLinkKeyException else it }
                ?: e
        }
        // Stores the client's company name, permissions and id; the id also becomes the analytics
        // client id.
        belsaro.config.defaultCompanyName = linkStartModel.companyName
        linkItemsLiveData.value = linkStartModel.permissions
        customerIdLiveData.value = linkStartModel.id
        belsaro.segment?.clientId = linkStartModel.id
        // Setting this triggers the readiness check through readyMediator.
        accountsLoaded.value = true
        return linkStartModel.id
    }

    /**
     * Fetches the profile for the configured customization id and writes its values into the
     * shared config before signalling completion.
     */
    suspend fun loadCustomizationConfig() {
        val customizationId = belsaro.config.customizationId
        val configResponse = clientInteractor.fetchClientProfile(customizationId)

        // Stored before the body is read, so configResponse is set even when the body is missing
        // and the next line throws.
        this.configResponse = configResponse

        // Throws NullPointerException if the response carries no body.
        val body = configResponse.body!!
        val config = belsaro.config

        config.bindTo(BelsaroConfig::linkItems, body.linkItems) { config.linkItems = it }
        config.bindTo(BelsaroConfig::excludeLinkItems, body.excludeLinkItems) { config.excludeLinkItems = it }
        config.bindTo(BelsaroConfig::companyName, body.companyName) { config.companyName = it }

        config.bindTo(BelsaroConfig::showCategories, body.showCategories) { config.showCategories = it }
        config.bindTo(BelsaroConfig::excludeCategories, body.excludeCategories) { config.excludeCategories = it }
        config.bindTo(BelsaroConfig::cantFindLinkItemTitle, body.cantFindLinkItemTitle) { config.cantFindLinkItemTitle = it }
        config.bindTo(BelsaroConfig::payDistributionItemsOnly, body.payDistributionItemsOnly) { config.payDistributionItemsOnly = it }
        config.bindTo(BelsaroConfig::showBackToSearchButton, body.showBackToSearchButton) { config.showBackToSearchButton = it }
        config.bindTo(BelsaroConfig::backToSearchButtonTitle, body.backToSearchButtonTitle) { config.backToSearchButtonTitle = it }
        config.bindTo(BelsaroConfig::showCantFindLinkItemAtTop, body.showCantFindLinkItemAtTop) { config.showCantFindLinkItemAtTop = it }
        config.bindTo(BelsaroConfig::exitButtonTitle, body.exitButtonTitle) { config.exitButtonTitle = it }
        config.bindTo(BelsaroConfig::searchFromDeepLink, body.searchFromDeepLink) { config.searchFromDeepLink = it }

        // The internal section may be null; the safe calls then pass null for every
        // connecting-screen timing and the error map.
        val bodyConfig = configResponse.internal

        config.bindTo(
            BelsaroConfig::firstCircleLoadingSeconds,
            bodyConfig?.screens?.connecting?.firstCircleLoadingSeconds
        ) { config.firstCircleLoadingSeconds = it }
        config.bindTo(
            BelsaroConfig::secondCircleLoadingCoefficient,
            bodyConfig?.screens?.connecting?.secondCircleLoadingCoefficient
        ) { config.secondCircleLoadingCoefficient = it }
        config.bindTo(BelsaroConfig::timeout1, bodyConfig?.screens?.connecting?.timeout1) { config.timeout1 = it }
        config.bindTo(BelsaroConfig::timeout2, bodyConfig?.screens?.connecting?.timeout2) { config.timeout2 = it }

        config.bindTo(BelsaroConfig::errorMap, bodyConfig?.errors) { config.errorMap = it }

        config.squareLogoUrl = body.squareLogoUrl
        // Missing intro values fall back to defaults: intro shown, texts empty, secondary button
        // hidden.
        config.introVisible = body.introVisible ?: true
        config.introTitle = body.introTitle ?: ""
        config.introSubtitle = body.introSubtitle ?: ""
        config.introPrimaryButtonTitle = body.introPrimaryButtonTitle ?: ""
        config.introSecondaryButtonTitle = body.introSecondaryButtonTitle ?: ""
        config.introSecondaryButtonVisible = body.introSecondaryButtonVisible ?: false
        config.payrollProviderSelectionTitle = body.payrollProviderSelectionTitle ?: ""
        config.otherPayrollProviderTitle = body.otherPayrollProviderTitle ?: ""
        config.searchPopularLinkItemsVisible = body.searchPopularLinkItemsVisible
        // A missing popular-items list becomes an empty array.
        config.searchPopularLinkItems = body.searchPopularLinkItems ?: emptyArray()
        config.introSubtitleVisible = body.introSubtitleVisible
        config.searchInputPlaceholder = body.searchInputPlaceholder
        config.consent = configResponse.internal?.consent?.toUiModel()
        // Search v2 stays off unless the internal section enables it.
        config.useSearchV2Api = configResponse.internal?.useSearchV2Api ?: false

        clientName = configResponse.internal?.scannerlessItemsIncomeSourceFormTemplate ?: ""

        errorMappingLiveData.value = configResponse.internal?.errors
        paySettingsLiveData.value = configResponse.internal?.screens
        // Signalled last, after every config field is written, so the readiness check sees the
        // complete config.
        configLoadedLiveData.value = true
    }

    /**
     * Returns Right(Pending) when the intro was already shown; otherwise a mediator (as Left) that
     * emits the start state once readyMediator is true.
     */
    fun observeLinkItemState(): Either<LiveData<DeepLinkState?>, DeepLinkState?> =
        if (isIntroShown) Either.Right(DeepLinkState.Pending)
        else MediatorLiveData<DeepLinkState?>().apply {
            // Starts loading prerequisites only when readiness has not been reached yet.
            if (readyMediator.value != true) viewModelScope.launch { loadSdkPrerequisites() }
            addSource(readyMediator) {
                // Ignores false or empty emissions; the branches run only after readiness.
                if (readyMediator.value != true) return@addSource
                val payDistributionDetails = getAccountDetails()
                // Branches are checked in order: a missing callback handler wins over the doc
                // upload form, which wins over a single link item.
                when {
                    isCallbackWithoutHandler() -> {
                        exceptionHandler.captureMessage(
                            "A client is initialising Link with the callback option enabled " +
                                    "without a callback function configured"
                        )
                        handleError(CallbackUndefinedException)
                    }

                    // Forms deep link applies only when that flow is enabled and no link items are
                    // configured.
                    payDistributionDetails?.enabled == true && belsaro.config.linkItems.isEmpty() -> {
                        when (isDocUploadEnabled) {
                            true -> {
                                addSource(
                                    loadLinkItemAndAccount(
                                        DOC_UPLOAD_LINK_ITEM_ID,
                                        isDeepLinkForm = true
                                    )
                                ) {
                                    // Emits the form state with the resolved item and the user's
                                    // accounts.
                                    value =
                                        DeepLinkState.FormsDeepLink(it.first, it.second)
                                }
                            }

                            false -> {
                                // Set directly on errorLiveData rather than through handleError.
                                errorLiveData.value =
                                    Event(UnsupportedAndroidVersionException)
                            }
                        }

                    }

                    // Preselects the first configured link item.
                    hasSingleLinkItem() -> {
                        addSource(
                            loadLinkItemAndAccount(
                                belsaro.config.linkItems[0],
                                isDeepLinkForm = false
                            )
                        ) { pair ->
                            addSource(loadLinkItemState(pair)) {
                                isIntroShown = it is DeepLinkState.Pending
                                value = it
                            }
                        }
                    }

                    else -> {
                        // With no preselected item, the state depends only on whether the intro is
                        // visible.
                        addSource(loadLinkItemState(null)) {
                            isIntroShown = it is DeepLinkState.Pending
                            value = it
                        }
                    }
                }
            }
        }.let { Either.Left(it) }

    /**
     * True when callback mode is enabled for the no-link-item flow but no cant-find handler is
     * configured.
     */
    private fun isCallbackWithoutHandler() =
        getPayDistribution()?.enabled == true
                && getPayDistributionMode() == FlowType.CALLBACK
                && belsaro.config.onCantFindLinkItemClicked == null

    /**
     * A null pair yields Pending when the intro is visible, else Idle; with a pair, either
     * resolves the start flow asynchronously or emits the default status state.
     */
    fun loadLinkItemState(pair: Pair<SearchResultItem, List<AccountResponse>>?): LiveData<DeepLinkState?> =
        MutableLiveData<DeepLinkState?>().apply {
            when (pair) {
                null -> {
                    value = when (belsaro.config.introVisible) {
                        true -> DeepLinkState.Pending
                        else -> DeepLinkState.Idle
                    }
                }

                else -> {
                    // Only the search item is needed for the checks; the account list is passed on
                    // as part of the pair.
                    val (searchItem) = pair
                    val config = belsaro.config
                    when {

                        // All three must hold: partner supported, pay distribution enabled, and
                        // either connected with an IDLE status, or auto-trigger on, connected and
                        // status IDLE, SUCCESS or ERROR. E.g. auto-trigger off, CONNECTED, SUCCESS
                        // fails both options and yields DefaultStatusDeepLink.
                        listOf(
                                !searchItem.dataPartner.isNotSupported(),
                                isPayDistributionEnabled(
                                    this@AppModel,
                                    searchItem.dataPartner
                                ),
                                listOf(
                                        searchItem.partnerStatus == ConnectionState.CONNECTED,
                                        searchItem.payDistributionStatus == SyncStatus.IDLE,
                                    ).allTrue() || listOf(
                                        config.payDistributionAutoTrigger,
                                        searchItem.partnerStatus == ConnectionState.CONNECTED,
                                        listOf(
                                            SyncStatus.IDLE,
                                            SyncStatus.SUCCESS,
                                            SyncStatus.ERROR
                                        ).contains(searchItem.payDistributionStatus),
                                    ).allTrue()
                            ).allTrue() -> viewModelScope.launch {
                            // The resolved state is written into this same MutableLiveData.
                            resolveStartFlowForPair(pair, this@apply)
                        }

                        else -> value = DeepLinkState.DefaultStatusDeepLink(pair.first, pair.second)
                    }
                }
            }
        }

    /**
     * Loads the user's accounts and the link item in parallel and emits one pair once both have
     * arrived.
     */
    fun loadLinkItemAndAccount(
        linkItemId: String,
        isDeepLinkForm: Boolean
    ): LiveData<Pair<SearchResultItem, List<AccountResponse>>> =
        MediatorLiveData<Pair<SearchResultItem, List<AccountResponse>>>().apply {
            // Readiness flags guard the non-null assertions in postValueIfDataIsReady.
            var isLinkItemReady = false
            var isAccountsReady = false
            val accountList = MutableLiveData<List<AccountResponse>>()
            // Without a user id there are no accounts to fetch, so an empty list is set at once.
            when (belsaroApi.userId) {
                null -> {
                    accountList.value = emptyList()
                }

                else -> {
                    viewModelScope.launch {
                        try {
                            accountList.value =
                                accountsInteractor.fetchAccounts().results ?: emptyList()
                        } catch (e: Throwable) {
                            // On failure the list is never set, so this mediator never emits and
                            // the error goes to errorLiveData.
                            handleError(e)
                        }
                    }
                }
            }

            val searchResultItem = MutableLiveData<ResolvedLinkItem>()

            viewModelScope.launch {
                try {
                    // Only the first result is used; an empty result sets nothing, so no pair is
                    // emitted.
                    searchInteractor.getLinkItem(linkItemId, isDeepLinkForm).firstOrNull()
                        ?.let { searchResultItem.value = it }
                } catch (e: Throwable) {
                    handleError(e)
                }
            }

            fun postValueIfDataIsReady() {
                when (isAccountsReady && isLinkItemReady) {
                    true -> {
                        val accounts = accountList.value!!
                        val linkItem = searchResultItem.value!!
                        // Finds the account whose dataPartner equals the link item's id, or null
                        // when none matches.
                        val accountForLinkItem = accounts.find {
                            it.dataPartner == linkItem.value.id
                        }
                        // Emits the mapped search item together with the full account list.
                        value = toSearchResultItem(linkItem, accountForLinkItem) to accounts
                    }

                    else -> Unit
                }
            }

            addSource(accountList) {
                isAccountsReady = true
                postValueIfDataIsReady()
            }

            addSource(searchResultItem) {
                isLinkItemReady = true
                postValueIfDataIsReady()
            }
        }

    fun handleError(error: Throwable) {
        // Posts the error into errorLiveData through the shared login error handler.
        postError(error, errorLiveData)
    }

    /**
     * Registers the user for the given client in the background and marks them registered;
     * failures go to errorLiveData.
     */
    fun getToken(clientId: String) {
        viewModelScope.launch {
            try {
                userInteractor.fetchUser("register", clientId)
                isRegisteredLiveData.value = true
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    /**
     * Validates the pay distribution config first, so its exceptions come before any link item
     * check.
     */
    suspend fun verifyLinkItemSearch(userId: String) {
        val linkItems = belsaro.config.linkItems.toList()

        testPayDistributionConfig(userId)
        // An empty link item list skips validation; a rejected list throws ConfigurationException.
        when (linkItems.isEmpty()) {
            true -> Unit
            false -> {
                when (searchInteractor.validateLinkItems(linkItems)) {
                    false -> throw ConfigurationException
                    else -> Unit
                }
            }
        }
    }

    /**
     * Does nothing when no pay distribution config is set; otherwise validates it against the
     * user.
     */
    suspend fun testPayDistributionConfig(userId: String) {
        when {
            belsaro.config.payDistributionConfig.isNullOrBlank() -> Unit
            else -> try {
                val activeConfig = belsaro.config.payDistributionConfig.orEmpty()
                searchInteractor.validatePDConfig(activeConfig, userId)
            } catch (e: Throwable) {
                // Non-HTTP failures leave this null and are rethrown unchanged.
                val requestError = (e as? HttpResponseException)
                val configValidationError = requestError?.let {
                    try {
                        // A missing error body parses as "{}", giving no pdConfig field, so the
                        // original error is rethrown.
                        Gson().fromJson(
                            it.errBody ?: "{}", ValidationPdConfigError::class.java
                        )
                    } catch (e: Throwable) {
                        // An unparseable body also falls back to rethrowing the original error.
                        null
                    }
                }
                when {
                    // Only a response naming pdConfig is turned into InvalidPdConfigException.
                    configValidationError?.pdConfig != null -> {
                        throw InvalidPdConfigException
                    }

                    else -> throw e
                }
            }

        }
    }

    /**
     * Throws IllegalStateException until loadCustomizationConfig has set the mapping.
     */
    fun getErrorMapping(): Map<String, ErrorMapping> =
        checkNotNull(errorMappingLiveData.value) { "Error mapping is required" }

    fun getAccountForLinkItem(): PartnerSession =
        checkNotNull(accountForLinkItemLiveData.value) {
            "Account for link item flow is required"
        }

    companion object {
        /**
         * Link item id requested when the forms deep link opens the doc upload flow.
         */
        private const val DOC_UPLOAD_LINK_ITEM_ID = "doc_upload_link_item"
    }
}
