/*
 * Selects searchFromDeepLink from a config source; null, true and false all come back as Any?.
 */
package com.belsaro

class SearchFromDeepLinkSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.searchFromDeepLink

    companion object {
        val instance = SearchFromDeepLinkSelector()
    }
}
