/*
 * Pulls the excluded link items from a config source, returned untyped as Any?.
 */
package com.belsaro

class ExcludeLinkItemsSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.excludeLinkItems

    companion object {
        val instance = ExcludeLinkItemsSelector()
    }
}
