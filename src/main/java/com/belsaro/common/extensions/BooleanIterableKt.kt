/*
 * Checks that every Boolean is true; empty input returns true.
 */
package com.belsaro.common.extensions

fun Iterable<Boolean>.allTrue(): Boolean = all { it }
