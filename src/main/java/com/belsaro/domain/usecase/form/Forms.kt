package com.belsaro.domain.usecase.form

import com.belsaro.data.network.Api
import com.belsaro.data.network.CreateFormFromTemplate
import com.belsaro.data.network.FilePart
import com.belsaro.data.network.GetFormTemplateContinuation
import com.belsaro.data.network.GetFormsContinuation
import com.belsaro.data.network.RemoveFormFileContinuation
import com.belsaro.data.network.RemoveFormFilesContinuation
import com.belsaro.data.network.SendFormAnswerFilePdfSuspend
import com.belsaro.data.network.SendFormAnswersSuspend
import com.belsaro.data.network.SubmitFormSuspend
import com.belsaro.data.network.requests.CreateFormRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method wraps one Api.performRequest call in Dispatchers.IO. Expression-bodied methods
 * return the request result as inferred, which must match FormUseCase. Block-bodied methods return
 * Unit.
 */
internal class Forms(private val belsaroApi: Api) : FormUseCase {
    override suspend fun getFormTemplate(accountId: String, formId: String) =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = GetFormTemplateContinuation(belsaroApi, accountId, formId))
        }
    override suspend fun createFormFromTemplate(accountId: String, type: String) =
        withContext(Dispatchers.IO) {
        belsaroApi.performRequest(
            block = CreateFormFromTemplate(
                belsaroApi,
                CreateFormRequest(accountId, type)
            )
        )
    }

    override suspend fun getFormsForAccount(accountId: String) =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = GetFormsContinuation(belsaroApi, accountId))
        }

    // The request's result is discarded; only completion matters.
    override suspend fun submitForm(formJson: String) {
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = SubmitFormSuspend(belsaroApi, formJson))
        }
    }

    override suspend fun removeFormFiles(formId: String) {
        withContext(Dispatchers.IO) {
            // Only the two file-removal calls pass true as performRequest's first argument. The
            // others leave it at its default.
            belsaroApi.performRequest(true, block = RemoveFormFilesContinuation(belsaroApi, formId))
        }
    }

    override suspend fun removeFileFromForm(formId: String, formFileId: String) {
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(true, block = RemoveFormFileContinuation(belsaroApi, formId, formFileId))
        }
    }

    override suspend fun addAnswersToForm(formId: String, formSdfValues: Map<String, String>) {
        // The performRequest result is dropped, so callers learn only that the call returned.
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = SendFormAnswersSuspend(belsaroApi, formId, formSdfValues))
        }
    }

    override suspend fun addFileToForm(formId: String, values: String, file: FilePart) =
        withContext(Dispatchers.IO) {
            // In this continuation the FilePart comes first, before belsaroApi, unlike the other
            // continuations.
            belsaroApi.performRequest(block = SendFormAnswerFilePdfSuspend(file, belsaroApi, formId, values))
        }
}
