/*
 * Returns the link items of a config source as Any?, via a companion instance.
 */
package com.belsaro

class LinkItemsSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.linkItems

    companion object {
        val instance = LinkItemsSelector()
    }
}
