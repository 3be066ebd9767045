package com.belsaro.ui.utils

/** A LiveData value that is acted on once: [getContentIfNotHandled] hands it out a single time. */
class Event<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }

    fun peekContent(): T = content
}
