package com.belsaro.ui.global.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.Belsaro

/**
 * Activity-wide error state: [handleErrorEvent][com.belsaro.ui.utils.handleErrorEvent] posts the
 * error here before it opens the error screen, which reads it back and stores the details text.
 */
internal class ModelsViewModel : ViewModel() {
    val belsaro: Belsaro get() = Belsaro.instance
    val errorLiveData = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> get() = errorLiveData
    val showErrorLiveData = MutableLiveData<Boolean>()
    val detailsText = MutableLiveData<String>()
    /** True while the copy button shows; false for the two seconds the copied notice shows. */
    val clipboardFeedback = MutableLiveData(true)
    val copyActive: LiveData<Boolean> get() = clipboardFeedback

    suspend fun showClipboardFeedback() = showCopiedToClipboardFeedback()

    fun setErrorDetails(details: String) {
        detailsText.value = details
    }
}
