/*
 * Reads and writes the config's nullable timeout2 value, passing null through.
 */
package com.belsaro

class Timeout2Property(private val config: BelsaroConfig) {
    fun get(): Int? = config.timeout2
    fun set(newValue: Int?) { config.timeout2 = newValue }
}
