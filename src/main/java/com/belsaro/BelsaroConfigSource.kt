package com.belsaro

import com.belsaro.data.network.responses.ErrorMapping
import kotlin.reflect.KProperty1

/**
 * The values the host gave the builder, null where it gave none; [BelsaroConfig] takes its
 * defaults from these and [bindTo] leaves what the host set alone.
 */
class BelsaroConfigSource(
    val linkItems: Array<String>? = null,
    val excludeLinkItems: Array<String>? = null,
    val companyName: String? = null,
    val showCategories: Boolean? = null,
    val excludeCategories: Array<String>? = null,
    val cantFindLinkItemTitle: String? = null,
    val payDistributionItemsOnly: Boolean? = null,
    val payDistributionAutoTrigger: Boolean? = null,
    val showBackToSearchButton: Boolean? = null,
    val showCantFindLinkItemAtTop: Boolean? = null,
    val backToSearchButtonTitle: String? = null,
    val exitButtonTitle: String? = null,
    val pdScreenTitle: String? = null,
    val pdScreenSubtitle: String? = null,
    val searchFromDeepLink: Boolean? = null,
    val firstCircleLoadingSeconds: Int? = null,
    val secondCircleLoadingCoefficient: Float? = null,
    val timeout1: Int? = null,
    val timeout2: Int? = null,
    val errorMap: Map<String, ErrorMapping>? = null,
    val customizationId: String? = null,
    val isReactNative: Boolean? = null,
    val extraSetting: Any? = null,
)

/**
 * Applies a server customization value through [setter] unless the host set [property] itself
 * (its source value of the same name is not null) or the server sent none.
 */
internal fun <T> BelsaroConfig.bindTo(property: KProperty1<BelsaroConfig, T>, serverValue: T?, setter: (T) -> Unit) {
    val hostValue = runCatching {
        BelsaroConfigSource::class.java.getDeclaredField(property.name).apply { isAccessible = true }.get(source)
    }.getOrNull()
    if (hostValue == null && serverValue != null) setter(serverValue)
}
