package com.belsaro.ui.features.connection.paydistribution.edit

import com.belsaro.ui.components.BelsaroTextView

/**
 * Writes a fixed string into an BelsaroTextView when invoked.
 */
internal class TextViewSetter(private val text: String) : (BelsaroTextView) -> Unit {
    override fun invoke(view: BelsaroTextView) {
        view.text = text
    }
}
