/*
 * Reads and writes the config's non-null showCategories flag through a wrapper.
 */
package com.belsaro

class ShowCategoriesProperty(private val config: BelsaroConfig) {
    fun get(): Boolean = config.showCategories
    fun set(newValue: Boolean) { config.showCategories = newValue }
}
