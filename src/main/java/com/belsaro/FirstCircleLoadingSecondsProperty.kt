/*
 * Exposes the config's nullable first-circle loading seconds for reading and writing.
 */
package com.belsaro

class FirstCircleLoadingSecondsProperty(private val config: BelsaroConfig) {
    fun get(): Int? = config.firstCircleLoadingSeconds
    fun set(newValue: Int?) { config.firstCircleLoadingSeconds = newValue }
}
