/*
 * Reads the second-circle loading coefficient from a config source, returning the Float? as an
 * untyped Any? value.
 */
package com.belsaro

class SecondCircleLoadingCoefficientSelector : (BelsaroConfigSource) -> Any? {
    override fun invoke(it: BelsaroConfigSource) = it.secondCircleLoadingCoefficient

    companion object {
        val instance = SecondCircleLoadingCoefficientSelector()
    }
}
