package com.belsaro.common.extensions

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher that hands each finished text change to one callback.
 */
class TextWatcherAdapter(private val onTextChanged: (Editable?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onTextChanged(s)
}
