/*
 * Reads and writes the config's exit button title; null passes straight through.
 */
package com.belsaro

class ExitButtonTitleProperty(private val config: BelsaroConfig) {
    fun get(): String? = config.exitButtonTitle
    fun set(newValue: String?) { config.exitButtonTitle = newValue }
}
