/*
 * Pairs a value with a mutable tracked flag. Being outside the constructor, the flag is ignored by
 * equals, hashCode and copy.
 */
package com.belsaro.ui.utils

internal data class Trackable<T>(val value: T) {
    var tracked: Boolean = false
}
