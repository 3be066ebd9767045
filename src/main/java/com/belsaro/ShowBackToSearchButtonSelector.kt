/*
 * Selects the showBackToSearchButton flag from a config source as Any?; the companion keeps one
 * reusable instance.
 */
package com.belsaro

class ShowBackToSearchButtonSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.showBackToSearchButton

    companion object {
        val instance = ShowBackToSearchButtonSelector()
    }
}
