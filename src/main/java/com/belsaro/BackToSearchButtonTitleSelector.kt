/*
 * Picks the back-to-search title from a config source as Any?; the companion keeps one shared
 * instance.
 */
package com.belsaro

class BackToSearchButtonTitleSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.backToSearchButtonTitle

    companion object {
        val instance = BackToSearchButtonTitleSelector()
    }
}
