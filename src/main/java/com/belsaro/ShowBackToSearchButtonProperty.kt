/*
 * Reads and writes the config's non-null showBackToSearchButton flag through a wrapper.
 */
package com.belsaro

class ShowBackToSearchButtonProperty(private val config: BelsaroConfig) {
    fun get(): Boolean = config.showBackToSearchButton
    fun set(newValue: Boolean) { config.showBackToSearchButton = newValue }
}
