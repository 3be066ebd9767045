/*
 * Gets and sets the config's link items array, which is non-null here.
 */
package com.belsaro

class LinkItemsProperty(private val config: BelsaroConfig) {
    fun get(): Array<String> = config.linkItems
    fun set(newValue: Array<String>) { config.linkItems = newValue }
}
