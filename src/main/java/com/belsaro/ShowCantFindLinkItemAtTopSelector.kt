/*
 * Selects the showCantFindLinkItemAtTop flag from a config source as Any?; the companion keeps one
 * reusable instance.
 */
package com.belsaro

class ShowCantFindLinkItemAtTopSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.showCantFindLinkItemAtTop

    companion object {
        val instance = ShowCantFindLinkItemAtTopSelector()
    }
}
