/*
 * Lists the files uploaded to an account's forms and deletes accounts or forms. loadDocuments
 * fetches the forms in viewModelScope, flattens each form's data values into UploadedDocumentEntry
 * items and publishes them to documents. Each operation catches any Throwable and posts it to
 * errors through ErrorHandler.
 */
package com.belsaro.ui.features.forms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.belsaro.Belsaro
import com.belsaro.data.network.Api
import com.belsaro.domain.usecase.account.AccountUseCase
import com.belsaro.domain.usecase.form.FormUseCase
import com.belsaro.ui.features.connection.authentication.login.ErrorHandler
import com.belsaro.ui.features.forms.model.UploadedDocumentEntry
import com.belsaro.ui.utils.Event

import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.launch

class UploadedDocumentsViewModel constructor(
    val belsaroApi: Api,
    private val accountsInteractor: AccountUseCase,
    private val formsInteractor: FormUseCase,
) : ViewModel() {

    val documents = MutableLiveData<List<UploadedDocumentEntry>?>()

    val errors = MutableLiveData<Event<Throwable>>()

    var isFetching: Boolean = false

    /**
     * Returns true only if both the delete and the listener call finish without throwing;
     * otherwise the error is posted and the result is false.
     */
    suspend fun removeAccount(accountId: String, userId: String): Boolean {
        return try {
            accountsInteractor.deleteAccount(accountId)
            val onTransformationResultListener =
                Belsaro.instance.config.onBelsaroResultListener
            // The listener is only told after the delete succeeds; a null belsaroApi.userId is
            // passed as an empty string.
            onTransformationResultListener.onAccountRemoved(accountId, belsaroApi.userId ?: "", userId)
            true
        } catch (exception: Throwable) {
            ErrorHandler.postError(exception, errors)
            false
        }
    }

    /**
     * Returns false and posts the error if the delete throws.
     */
    suspend fun removeFormFiles(formId: String): Boolean {
        return try {
            formsInteractor.deleteForm(formId)
            true
        } catch (exception: Throwable) {
            ErrorHandler.postError(exception, errors)
            false
        }
    }

    fun loadDocuments(accountId: String) {
        // documents stays null from here until the fetch succeeds, and remains null if it fails.
        documents.value = null
        // Server timestamps are read as UTC, then shown in the device's zone and locale.
        val apiFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
            Locale.US)
        apiFmt.timeZone = TimeZone.getTimeZone("UTC")
        val dateFormatter = SimpleDateFormat("MMM dd, yyyy  hh:mm a", Locale.getDefault())
        dateFormatter.timeZone = TimeZone.getDefault()
        viewModelScope.launch {
            try {
                val entries = formsInteractor.fetchForms(accountId)
                documents.value = entries.results.flatMap { entry ->

                    val entriesList = entry.data.flatMap { data ->
                        (data.value as? List<Any>)?.mapNotNull { any -> any as? Map<*, *> }?.flatMap { map ->
                            val size = map["size"] as? Double
                            val createdAt = map["created_at"] as? String
                            // A map without a numeric size, a created_at string, or string file_id
                            // and name is dropped instead of failing the load.
                            if (size != null && createdAt != null) {
                                // An unparseable created_at throws, which aborts the whole list
                                // and posts the error.
                                val date = apiFmt.parse(createdAt)
                                // For example, 1250000.0 bytes gives 1.3, while 40000.0 rounds to
                                // 0.0 and is shown as 0.1.
                                listOf(UploadedDocumentEntry(
                                    formId = entry.id,
                                    id = map["file_id"] as? String ?: return@flatMap listOf(),
                                    name =  map["name"] as? String ?: return@flatMap listOf(),
                                    // Bytes to megabytes with one decimal; sizes that round to zero are shown as 0.1
                                    size = size.toBigDecimal().divide(1_000_000.toBigDecimal(), 1, RoundingMode.HALF_UP)
                                        .let { result -> if (result == 0.0.toBigDecimal()) 0.1.toBigDecimal() else result },
                                    date = dateFormatter.format(date)))
                            } else {
                                listOf()
                            }
                        } ?: listOf()
                    }
                    entriesList
                }
            } catch (exception: Throwable) {
                ErrorHandler.postError(exception, errors)
            }
        }
    }

}
