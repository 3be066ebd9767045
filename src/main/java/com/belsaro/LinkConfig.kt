/*
 * Holds the settings and event callbacks for a link session, and builds them from a JSON string.
 * fromJson requires userToken and defaults sandbox to true. It copies each optional string field
 * only when its key is present. It attaches the caller's can't-find-item handler only when the
 * JSON flag is true. It always fills internalConfig, because a missing block becomes an empty
 * object tagged with sdkVariant.
 */
package com.belsaro

import org.json.JSONArray
import org.json.JSONObject

private const val keyUserToken = "userToken"
private const val keySandbox = "sandbox"
private const val keyApiHost = "apiHost"
private const val keyCustomizationId = "customizationId"
private const val keyFlowId = "flowId"
private const val keyItems = "items"
private const val keyAccountId = "accountId"
private const val keyDdsConfig = "ddsConfig"
private const val keyOnCantFindItemClicked = "onCantFindItemClicked"
private const val keyInternalConfig = "internalConfig"

data class LinkConfig(val userToken: String, val sandbox: Boolean) {
    var apiHost: String? = null
    @Deprecated("No longer supported")
    var customizationId: String? = null
    var flowId: String? = null
    var items: List<String>? = null
    var accountId: String? = null
    var ddsConfig: String? = null
    var internalConfig: String? = null
    var wrapperSdk: String? = null
    var language: Language = Language.EN

    var onAccountConnected: ((event: AccountData) -> Unit)? = null
    var onAccountCreated: ((event: AccountData) -> Unit)? = null
    var onAccountError: ((event: AccountData) -> Unit)? = null
    var onAccountRemoved: ((event: AccountData) -> Unit)? = null
    var onDDSSuccess: ((event: AccountData) -> Unit)? = null
    var onDDSError: ((event: AccountData) -> Unit)? = null
    var onDocumentsSubmitted: ((event: FormData) -> Unit)? = null
    var onFormSubmitted: ((event: FormData) -> Unit)? = null
    var onCantFindItemClicked: ((url: String) -> Unit)? = null
    @Deprecated("No longer supported")
    var onExitIntroClicked: (() -> Unit)? = null
    var onError: ((event: LinkError) -> Unit)? = null
    var onClose: (() -> Unit)? = null
    /**
     * The handler receives a refresh function, which it calls with a new token string.
     */
    var onTokenExpired: ((refresh: (token: String) -> Unit) -> Unit)? = null
    var onUIEvent: ((event: UIEvent) -> Unit)? = null

    @Deprecated("No longer supported")
    @Suppress("unused")
    constructor(
        linkKey: String,
        userToken: String,
        sandbox: Boolean
    ) : this(userToken, sandbox)

    companion object {
        // A null input yields null. Otherwise the passed object is changed in place, getting
        // sdkVariant "webview" unless it already has that key, and then serialized. For example,
        // {} becomes {"sdkVariant":"webview"}, while {"sdkVariant":"x"} stays unchanged.
        private fun encodeInternalConfig(config: JSONObject?): String? {
            if (config == null) return null

            if (!config.has("sdkVariant")) {
                config.put("sdkVariant", "webview")
            }

            return config.toString()
        }

        // Reads elements by index from 0 to length minus 1, so the list keeps the array's order
        // and any duplicates.
        private fun parseJsonElementsFromArray(arrayToParse: JSONArray): List<String> {
            val resultList = mutableListOf<String>()
            for (i in 0 until arrayToParse.length()) {
                resultList.add(arrayToParse.getString(i))
            }
            return resultList
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun fromJson(
            raw: String,
            onCantFindItemClickedIfSet: ((url: String) -> Unit)? = null
        ): LinkConfig {
            // Malformed raw text makes the JSONObject constructor throw JSONException before any
            // field is read.
            val json = JSONObject(raw)

            // A missing userToken throws here, while a missing sandbox key gives true.
            val config = LinkConfig(
                json.getString(keyUserToken),
                json.optBoolean(keySandbox, true)
            )

            if (json.has(keyApiHost)) config.apiHost = json.getString(keyApiHost)
            if (json.has(keyCustomizationId)) config.customizationId =
                json.getString(keyCustomizationId)
            if (json.has(keyFlowId)) config.flowId = json.getString(keyFlowId)

            // When the key exists but its value is not an array, optJSONArray returns null, so
            // items ends up null rather than empty.
            if (json.has(keyItems)) {
                val itemsList = json.optJSONArray(keyItems)?.let { array ->
                    parseJsonElementsFromArray(array)
                }
                config.items = itemsList
            }

            if (json.has(keyAccountId)) config.accountId = json.getString(keyAccountId)
            if (json.has(keyDdsConfig)) config.ddsConfig = json.getString(keyDdsConfig)
            // The flag only gates the handler passed in by the caller, so with a true flag and no
            // handler the callback stays null.
            if (json.has(keyOnCantFindItemClicked) && json.getBoolean(keyOnCantFindItemClicked)) {
                config.onCantFindItemClicked = onCantFindItemClickedIfSet
            }

            // A missing or non-object internalConfig is swapped for an empty object, so encoding
            // yields at least {"sdkVariant":"webview"} and never null here.
            val sdkInternalVars = encodeInternalConfig(
                json.optJSONObject(keyInternalConfig) ?: JSONObject()
            )
            if (sdkInternalVars != null) {
                config.internalConfig = sdkInternalVars
            }

            return config
        }
    }
}
