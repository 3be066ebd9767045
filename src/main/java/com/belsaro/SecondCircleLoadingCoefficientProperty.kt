/*
 * Gets and sets the config's nullable Float coefficient for the second-circle loading.
 */
package com.belsaro

class SecondCircleLoadingCoefficientProperty(private val config: BelsaroConfig) {
    fun get(): Float? = config.secondCircleLoadingCoefficient
    fun set(newValue: Float?) { config.secondCircleLoadingCoefficient = newValue }
}
