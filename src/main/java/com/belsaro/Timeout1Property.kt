/*
 * Reads and writes the config's nullable timeout1 value, passing null through.
 */
package com.belsaro

class Timeout1Property(private val config: BelsaroConfig) {
    fun get(): Int? = config.timeout1
    fun set(newValue: Int?) { config.timeout1 = newValue }
}
