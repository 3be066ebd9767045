/*
 * Reads and writes the config's non-null showCantFindLinkItemAtTop flag through this small
 * wrapper.
 */
package com.belsaro

class ShowCantFindLinkItemAtTopProperty(private val config: BelsaroConfig) {
    fun get(): Boolean = config.showCantFindLinkItemAtTop
    fun set(newValue: Boolean) { config.showCantFindLinkItemAtTop = newValue }
}
