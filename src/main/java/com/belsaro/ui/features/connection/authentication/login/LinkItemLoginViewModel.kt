/*
 * Holds the forms use case, the document-upload flag, the selected link item and a LiveData of
 * error events that helpers such as CheckFormInProgressCoroutine post to.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.domain.usecase.form.FormUseCase
import com.belsaro.ui.utils.Event

class LinkItemLoginViewModel(
    val formsInteractor: FormUseCase,
    val isDocUploadAvailable: Boolean
) : ViewModel() {

    // Must be set before linkUrl() is called.
    lateinit var linkItem: FormsListResponse.FormsListItem

    val errorEvents = MutableLiveData<Event<Throwable>>()

    fun linkUrl(): String? {
        return linkItem.loginUrl?.let { url ->
            when {
                url.startsWith("http") -> {
                    // Only secure URLs are accepted
                    if (url.startsWith("https")) {
                        url
                    } else {
                        null
                    }
                }
                else -> {
                    "https://$url"
                }
            }
        }
    }
}
