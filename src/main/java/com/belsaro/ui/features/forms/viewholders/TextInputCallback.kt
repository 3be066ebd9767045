package com.belsaro.ui.features.forms.viewholders

import com.belsaro.ui.features.forms.FormViewModel

/**
 * Written as a function type so it can be passed as a text-change listener; each call stores the
 * text under key.
 */
internal class TextInputCallback(val viewModel: FormViewModel, val key: String) : (String) -> Unit {

    override fun invoke(newValue: String) {
        viewModel.setFieldValue(key, newValue)
    }
}
