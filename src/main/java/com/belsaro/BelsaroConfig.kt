/*
 * Holds the settings for a Belsaro session. Connection values and callbacks arrive as constructor
 * parameters, while display and behaviour options are read once from a BelsaroConfigSource at
 * construction, with a fallback for each missing value. Builder is the usual path to an instance:
 * its chained setters fill nullable fields, then build() applies an optional JSON string over them
 * and passes everything to the constructor. After construction most properties can be changed only
 * through internal setters, and companyName works its value out again on every read.
 */
package com.belsaro

import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.ui.model.Consent
import org.json.JSONArray
import org.json.JSONObject

 /**
  * userToken is the only constructor parameter declared var, so it can be replaced after the
  * config is built. The other parameters stay fixed.
  */
 class BelsaroConfig (  val linkKey: String
                    ,  val apiHost: String
                    ,  var userToken: String?
                    ,  val payDistributionConfig: String?
                    ,  val onBelsaroResultListener: Belsaro.BelsaroResultListener
                    ,  val onCantFindLinkItemClicked: ((String) -> Unit)?
                    ,  val payDistributionUpdateFlow: Boolean
                    ,  val source: BelsaroConfigSource
) {

    /**
     * Used by customizationId below as the fallback when the source gives no customization id.
     */
    private val BASE_CUSTOMISATION_ID: String = "00000000"

    /**
     * A null list in the source becomes an empty array, so readers never need a null check.
     * Builder.linkItems turns an empty input into null, and that null arrives here as an empty
     * array again.
     */
    var linkItems: Array<String> = source.linkItems ?: arrayOf()
        internal set


    /**
     * Starts as null and is not read from the source. Only code in this module can set it.
     */
    internal var consent: Consent? = null

    var excludeLinkItems: Array<String> = source.excludeLinkItems ?: arrayOf()
        internal set

    /**
     * The last fallback for companyName. If neither the setter nor the source supplies a name,
     * reading companyName returns this value, which is "" unless it has been assigned.
     */
    var defaultCompanyName: String = ""

    // An explicitly set name wins over the source's, then the default one is used.
    var companyName: String
        get() = overriddenCompanyName ?: source.companyName ?: defaultCompanyName
        /**
         * The setter writes to overriddenCompanyName and leaves the source untouched. Because it
         * takes a non-null String, once a name is set the getter can never fall back to the source
         * name again.
         */
        internal set(value){
            overriddenCompanyName = value
        }


    /**
     * Stays null until the companyName setter runs. While it is null, the getter falls through to
     * the source name and then to defaultCompanyName.
     */
    private var overriddenCompanyName: String? = null

    var customizationId: String = source.customizationId ?: BASE_CUSTOMISATION_ID
        internal set



    /**
     * The intro, provider-selection and title fields below are not read from the source. They
     * begin with these literal defaults and can change only through internal setters.
     */
    var introVisible: Boolean = true
        internal set

    var introTitle: String = ""
        internal set

    var introSubtitle: String = ""
        internal set

    var introPrimaryButtonTitle: String = ""
        internal set

    var introSecondaryButtonTitle: String = ""
        internal set

    var introSecondaryButtonVisible: Boolean = false
        internal set

    var payrollProviderSelectionTitle: String = ""
        internal set

    var otherPayrollProviderTitle: String = ""
        internal set

    var showCategories: Boolean = source.showCategories ?: true
        internal set

    var excludeCategories: Array<String> = source.excludeCategories ?: arrayOf()
        internal set

    var pdScreenTitle: String? = source.pdScreenTitle
        internal set

    var pdScreenSubtitle: String? = source.pdScreenSubtitle
        internal set


    /**
     * Even though the type is nullable, this holds the built-in English title whenever the source
     * leaves it null.
     */
    var cantFindLinkItemTitle: String? = source.cantFindLinkItemTitle ?: "Can't find your income source?"
        internal set

    var payDistributionItemsOnly: Boolean = source.payDistributionItemsOnly ?: false
        internal set

    var payDistributionAutoTrigger: Boolean = source.payDistributionAutoTrigger ?: false
        internal set

    var showBackToSearchButton: Boolean = source.showBackToSearchButton ?: true
        internal set

    var backToSearchButtonTitle: String? = source.backToSearchButtonTitle
        internal set

    var showCantFindLinkItemAtTop: Boolean = source.showCantFindLinkItemAtTop ?: false
        internal set

    var exitButtonTitle: String? = source.exitButtonTitle
        internal set

    /**
     * The type is nullable, but a null source value is replaced with false, so the property starts
     * non-null.
     */
    var searchFromDeepLink: Boolean? = source.searchFromDeepLink ?: false
        internal set

    /**
     * Not taken from the source and not set by Builder, so it stays false unless module code
     * changes it.
     */
    var useSearchV2Api: Boolean = false
        internal set

    /**
     * Each of these four values falls back to a fixed number when the source gives null: 2, 0.5f,
     * 30 and 90. For example, a source with timeout1 = null and timeout2 = 60 gives timeout1 = 30
     * and timeout2 = 60.
     */
    var firstCircleLoadingSeconds: Int? = source.firstCircleLoadingSeconds ?: 2
        internal set
    var secondCircleLoadingCoefficient: Float? =  source.secondCircleLoadingCoefficient ?: 0.5f
        internal set
    var timeout1: Int? = source.timeout1 ?: 30
        internal set
    var timeout2: Int? = source.timeout2 ?: 90
        internal set
    var squareLogoUrl: String? = null
        internal set
    /**
     * The map is keyed by string. A null map becomes an empty map, so lookups simply miss instead
     * of failing on null.
     */
    var errorMap: Map<String, ErrorMapping> = source.errorMap ?: emptyMap()
        internal set
    var searchPopularLinkItems: Array<String> = arrayOf()
        internal set
    var searchPopularLinkItemsVisible: Boolean = false
        internal set
    var introSubtitleVisible: Boolean = true
        internal set
    var searchInputPlaceholder: String = ""
        internal set
    /**
     * The Builder always passes a non-null value here. The elvis fallback only matters if the
     * source is built some other way.
     */
    var isReactNative = source.isReactNative ?: false
        internal set
    var directDepositSwitchScreenTitle: String? = null
        private set
    var directDepositSwitchScreenSubtitle: String? = null
        private set
    var directDepositSwitchSuccessInfo: String? = null
        private set

    /**
     * Collects settings through chained calls, each returning this Builder, and turns them into an
     * BelsaroConfig in build(). Nullable fields left null let BelsaroConfig apply its own defaults.
     */
    class Builder{
        /**
         * Stays empty unless loginWith or a "link_key" entry in the JSON sets it. build() passes
         * it on as it is, without checking.
         */
        private var linkKey: String = ""
        /**
         * Left null here, build() substitutes its built-in default host.
         */
        private var apiHost: String? = null
        private var userToken: String? = null
        private var linkItems: Array<String>? = null
        private var excludeLinkItems: Array<String>? = null
        private var companyName: String? = null
        private var showCategories: Boolean? = null
        private var excludeCategories: Array<String>? = null
        /**
         * Must be set through setCallbackListener before build(). Otherwise reading it in build()
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var onBelsaroResultListener: Belsaro.BelsaroResultListener
        private var cantFindLinkItemTitle: String? = null
        private var payDistributionItemsOnly: Boolean? = null
        private var payDistributionAutoTrigger: Boolean? = null
        private var showBackToSearchButton: Boolean? = null
        private var backToSearchButtonTitle: String? = null
        private var exitButtonTitle: String? = null
        private var customizationId: String? = null
        private var showCantFindLinkItemAtTop: Boolean? = null
        private var payDistributionConfig: String? = null
        /**
         * An empty string means build() skips JSON parsing entirely.
         */
        private var jsonConfiguration: String = ""
        private var onCantFindLinkItemClicked: ((String) -> Unit)? = null
        /**
         * Held back until the JSON says to use it: it is copied into onCantFindLinkItemClicked
         * only when "on_cant_find_link_item_clicked" is true.
         */
        private var onCantFindLinkItemClickedIfSet: ((String) -> Unit)? = null
        /**
         * Defaults to true, unlike the nullable flags, so BelsaroConfig always receives a concrete
         * value.
         */
        private var payDistributionUpdateFlow: Boolean = true
        private var pdScreenTitle: String? = null
        private var pdScreenSubtitle: String? = null
        private var firstCircleLoadingSeconds: Int? = null
        private var secondCircleLoadingCoefficient: Float? = null
        private var timeout1: Int? = null
        private var timeout2: Int? = null
        private var errorMap: Map<String, ErrorMapping>? = null
        private var searchFromDeepLink: Boolean? = null
        private var isReactNative: Boolean = false

        /**
         * Runs inside build(), after every chained setter, so a key that is present overrides
         * whatever a setter stored, whatever order the calls came in. Keys that are absent leave
         * the earlier values alone. Malformed JSON, or a value that cannot be read as the
         * requested type, makes the org.json calls throw JSONException, which escapes from
         * build().
         */
        private fun configureFromJsonString() {
            val json = JSONObject(jsonConfiguration)
            if (json.has("link_key")) this.linkKey = json.getString("link_key")
            if (json.has("api_host")) this.apiHost = json.getString("api_host")
            if (json.has("customization_id")) this.customizationId = json.getString("customization_id")
            if (json.has("company_name")) this.companyName = json.getString("company_name")
            if (json.has("exit_button_title")) this.exitButtonTitle = json.getString("exit_button_title")
            if (json.has("back_to_search_button_title")) this.backToSearchButtonTitle = json.getString("back_to_search_button_title")
            if (json.has("show_back_to_search_button")) this.showBackToSearchButton = json.getBoolean("show_back_to_search_button")
            if (json.has("show_categories")) this.showCategories = json.getBoolean("show_categories")
            // optJSONArray returns null when the value is not an array, which stores null and
            // leads to an empty array in BelsaroConfig. An empty JSON array is kept as an empty
            // array, so both cases end the same way.
            if (json.has("exclude_categories")) this.excludeCategories = json.optJSONArray("exclude_categories")?.parseJsonElementsFromArray()
            if (json.has("link_items")) this.linkItems = json.optJSONArray("link_items")?.parseJsonElementsFromArray()
            if (json.has("exclude_link_items")) this.excludeLinkItems = json.optJSONArray("exclude_link_items")?.parseJsonElementsFromArray()
            if (json.has("pay_distribution_update_flow")) this.payDistributionUpdateFlow = json.getBoolean("pay_distribution_update_flow")
            if (json.has("pay_distribution_items_only")) this.payDistributionItemsOnly = json.getBoolean("pay_distribution_items_only")
            if (json.has("pay_distribution_auto_trigger")) this.payDistributionAutoTrigger = json.getBoolean("pay_distribution_auto_trigger")
            if (json.has("pay_distribution_config")) this.payDistributionConfig = json.getString("pay_distribution_config")
            // A false value does not clear a callback already set through
            // onCantFindLinkItemClicked. Only true changes the field, and it then replaces it with
            // the callback passed to internalJsonConfiguration, which may itself be null.
            if (json.has("on_cant_find_link_item_clicked")) if (json.getBoolean("on_cant_find_link_item_clicked")) onCantFindLinkItemClicked = onCantFindLinkItemClickedIfSet
            if (json.has("cant_find_link_item_title")) cantFindLinkItemTitle = json.getString("cant_find_link_item_title")
            if (json.has("show_cant_find_link_item_at_top")) showCantFindLinkItemAtTop = json.getBoolean("show_cant_find_link_item_at_top")
            if (json.has("user_token")) userToken = json.getString("user_token")
        }

        /**
         * Copies the entries in index order through getString. For example, ["a","b"] becomes
         * arrayOf("a", "b") and [] becomes an empty array.
         */
        private fun JSONArray.parseJsonElementsFromArray(): Array<String> {
            val list = mutableListOf<String>()
            this.run {
                for (i in 0 until this.length()) {
                    val element = this.getString(i)
                    list.add(element)
                }
            }
            return list.toTypedArray()
        }



        fun backToSearchButtonTitle(backToSearchButtonTitle: String) = apply {
            this.backToSearchButtonTitle = backToSearchButtonTitle
        }

        /**
         * Each call builds a new BelsaroConfig. When JSON is set, every call parses it again and
         * writes its values into this Builder's fields before building.
         */
        fun build(): BelsaroConfig {
            if(jsonConfiguration.isNotEmpty()) configureFromJsonString()
            // The nullable Builder fields go into the source unchanged, so BelsaroConfig applies
            // its own defaults wherever they are still null.
            return BelsaroConfig(
                linkKey,
                apiHost ?: "https://api.payroll-sdk.example/v1/",
                userToken,
                payDistributionConfig,
                onBelsaroResultListener,
                onCantFindLinkItemClicked,
                payDistributionUpdateFlow,
                source = BelsaroConfigSource(
                    linkItems = linkItems,
                    excludeLinkItems = excludeLinkItems,
                    companyName = companyName,
                    showCategories = showCategories,
                    excludeCategories = excludeCategories,
                    cantFindLinkItemTitle = cantFindLinkItemTitle,
                    payDistributionItemsOnly = payDistributionItemsOnly,
                    payDistributionAutoTrigger = payDistributionAutoTrigger,
                    showBackToSearchButton = showBackToSearchButton,
                    showCantFindLinkItemAtTop = showCantFindLinkItemAtTop,
                    backToSearchButtonTitle = backToSearchButtonTitle,
                    exitButtonTitle = exitButtonTitle,
                    pdScreenTitle = pdScreenTitle,
                    pdScreenSubtitle = pdScreenSubtitle,
                    searchFromDeepLink = searchFromDeepLink,
                    firstCircleLoadingSeconds = firstCircleLoadingSeconds,
                    secondCircleLoadingCoefficient = secondCircleLoadingCoefficient,
                    timeout1 = timeout1,
                    timeout2 = timeout2,
                    errorMap = errorMap,
                    customizationId = customizationId,
                    isReactNative = isReactNative
                )
            )
        }

        fun cantFindLinkItemTitle(value: String) = apply {
            this.cantFindLinkItemTitle = value
        }

        fun companyName(companyName: String) = apply {
            this.companyName = companyName
        }

        fun customizationId(value: String) = apply {
            this.customizationId = value
        }

        fun directDepositSwitchScreenSubtitle(value: String) = apply {
        }

        fun directDepositSwitchScreenTitle(value: String) = apply {
        }

        fun directDepositSwitchSuccessInfo(value: String) = apply {
        }

        fun excludeCategories(value: Array<String>) = apply {
            this.excludeCategories = value
        }

        fun excludeLinkItems(value: Array<String>) = apply {
            this.excludeLinkItems = value
        }

        fun exitButtonTitle(exitButtonTitle: String) = apply {
            this.exitButtonTitle = exitButtonTitle
        }

        /**
         * Only stores the string and the callback. Nothing is parsed or checked until build(), so
         * invalid JSON fails there.
         */
        fun internalJsonConfiguration(jsonConfiguration: String, onCantFindLinkItemClickedIfSet: ((String) -> Unit)? = null) = apply {
            this.jsonConfiguration = jsonConfiguration
            this.onCantFindLinkItemClickedIfSet = onCantFindLinkItemClickedIfSet
        }

        fun internalIsReactNative(value: Boolean) = apply {
            this.isReactNative = value
        }

        fun linkItems(linkItems: Array<String>?) = apply {
            // Both null and empty map to null, so BelsaroConfig ends up with an empty array either
            // way.
            this.linkItems = if(linkItems.isNullOrEmpty()) null else linkItems
        }

        /**
         * apiHost and userToken are reset on every call. For example, calling loginWith("k") after
         * loginWith("k", "h", "t") clears both back to null, so build() uses the default host and
         * no token.
         */
        fun loginWith(linkKey: String, apiHost: String?=null, userToken: String?=null) = apply {
            this.linkKey = linkKey
            this.apiHost = apiHost
            this.userToken = userToken
        }

        /**
         * A later "on_cant_find_link_item_clicked": true in the JSON replaces this value during
         * build().
         */
        fun onCantFindLinkItemClicked(value: ((String) -> Unit)?) = apply {
            this.onCantFindLinkItemClicked = value
        }

        fun payDistributionAutoTrigger(value: Boolean) = apply {
            this.payDistributionAutoTrigger = value
        }

        fun payDistributionConfig(payDistributionConfig: String?) = apply {
            this.payDistributionConfig = payDistributionConfig
        }

        fun payDistributionItemsOnly(payDistributionItemsOnly: Boolean?) = apply {
            // Null is stored as false, not null. This differs from the other optional flags, which
            // keep null so BelsaroConfig can apply its default.
            this.payDistributionItemsOnly = payDistributionItemsOnly ?: false
        }

        /**
         * The review-screen title and subtitle are stored in the pdScreenTitle and
         * pdScreenSubtitle fields that BelsaroConfig exposes.
         */
        fun payDistributionReviewScreenSubtitle(value: String) = apply {
            this.pdScreenSubtitle = value
        }

        fun payDistributionReviewScreenTitle(value: String) = apply {
            this.pdScreenTitle = value
        }

        fun payDistributionUpdateFlow(value: Boolean) = apply {
            this.payDistributionUpdateFlow = value
        }

        fun setCallbackListener(onBelsaroResultListener: Belsaro.BelsaroResultListener) = apply {
            this.onBelsaroResultListener = onBelsaroResultListener
        }

        /**
         * These flag setters store a non-null value. That stops BelsaroConfig from using its own
         * default for the flag, unless the JSON overrides it at build().
         */
        fun showBackToSearchButton(value: Boolean) = apply {
            this.showBackToSearchButton = value
        }

        fun showCantFindLinkItemAtTop(value: Boolean) = apply {
            this.showCantFindLinkItemAtTop = value
        }

        fun showCategories(value: Boolean) = apply {
            this.showCategories = value
        }
    }

}
