/*
 * Small shared helpers: an OS version check, initials from a name, a flag image URL, a
 * post-only-on-change LiveData setter, and a wrapper that reports and rethrows exceptions.
 */
package com.belsaro.ui.utils

import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.belsaro.common.sentry.ExceptionHandler

internal fun isOreoOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/**
 * Takes the first letter of each space-separated word, keeps uppercase ones only, and uses at most
 * two. Example: "North Star Bank" gives "NS".
 */
internal fun initials(name: String): String =
        name.split(" ").map { it.trim().firstOrNull() }.filter { it?.isUpperCase() ?: false }.take(2).joinToString("")

internal fun flagUrl(name: String) = "https://media.example/images/flags/$name.png"

internal fun <T> MutableLiveData<T>.setIfChanged(value: T) {
    // Compares with the current value only, so a value that is still pending from postValue is not
    // seen.
    if (this.value != value) {
        this.postValue(value)
    }
}

/**
 * Reports any throwable to the handler and then rethrows it. Being inline, the block may return
 * from the caller.
 */
internal inline fun <T> runWithCapture(handler: ExceptionHandler, block: () -> T): T {
    try {
        return block.invoke()
    } catch (t: Throwable) {
        handler.captureException(ex = t)
        throw t
    }
}
