package com.belsaro.ui.global.models

import kotlinx.coroutines.delay

// Clears the clipboard feedback flag and sets it again after two seconds.
internal suspend fun ModelsViewModel.showCopiedToClipboardFeedback() {
    clipboardFeedback.setValue(false)
    // delay is cancellable, so if the caller is cancelled during these two seconds, the flag stays
    // false.
    delay(2000)
    clipboardFeedback.setValue(true)
}
