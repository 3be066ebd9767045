/*
 * Gets and sets the config's excluded link items array through a wrapper object.
 */
package com.belsaro

class ExcludeLinkItemsProperty(private val config: BelsaroConfig) {
    fun get(): Array<String> = config.excludeLinkItems
    fun set(newValue: Array<String>) { config.excludeLinkItems = newValue }
}
