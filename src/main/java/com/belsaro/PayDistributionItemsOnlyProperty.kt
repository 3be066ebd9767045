/*
 * Reads and writes the config's non-null payDistributionItemsOnly flag through a small wrapper
 * object.
 */
package com.belsaro

class PayDistributionItemsOnlyProperty(private val config: BelsaroConfig) {
    fun get(): Boolean = config.payDistributionItemsOnly
    fun set(newValue: Boolean) { config.payDistributionItemsOnly = newValue }
}
