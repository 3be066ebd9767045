package com.belsaro.ui.utils

/** A screen that handles back itself; returns true when it consumed the press. */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
