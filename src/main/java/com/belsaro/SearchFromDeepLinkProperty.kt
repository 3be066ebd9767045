/*
 * Reads and writes the config's searchFromDeepLink flag, which may be null.
 */
package com.belsaro

class SearchFromDeepLinkProperty(private val config: BelsaroConfig) {
    fun get(): Boolean? = config.searchFromDeepLink
    fun set(newValue: Boolean?) { config.searchFromDeepLink = newValue }
}
