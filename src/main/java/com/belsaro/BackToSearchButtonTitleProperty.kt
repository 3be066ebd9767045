/*
 * Reads and writes the config's back-to-search title, passing null straight through.
 */
package com.belsaro

class BackToSearchButtonTitleProperty(private val config: BelsaroConfig) {
    fun get(): String? = config.backToSearchButtonTitle
    fun set(newValue: String?) { config.backToSearchButtonTitle = newValue }
}
