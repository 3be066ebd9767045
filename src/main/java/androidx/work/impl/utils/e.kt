/*
 * Converts a java.time Duration to whole milliseconds through an extension function.
 */
@file:JvmName("e")

package androidx.work.impl.utils

import java.time.Duration

fun Duration.a(): Long {
    return toMillis()
}
