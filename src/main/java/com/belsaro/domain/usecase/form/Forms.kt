/*
 * Implements FormUseCase as a thin layer over Api that holds no state beyond the Api itself. Each
 * method switches to Dispatchers.IO and hands performRequest a block. That block is either a
 * continuation class built with the Api and the call's arguments, or a lambda calling one of the
 * Api's suspend extension functions. fetchFormValue, loadForm, fetchForms and submitForm return
 * performRequest's result, while the other methods return Unit.
 */
package com.belsaro.domain.usecase.form

import com.belsaro.data.network.Api
import com.belsaro.data.network.CreateFormContinuation
import com.belsaro.data.network.FilePart
import com.belsaro.data.network.GetFormTemplateContinuation
import com.belsaro.data.network.GetFormsContinuation
import com.belsaro.data.network.RemoveFormFileContinuation
import com.belsaro.data.network.RemoveFormFilesContinuation
import com.belsaro.data.network.sendFormAnswerFilePdfSuspend
import com.belsaro.data.network.sendFormAnswersSuspend
import com.belsaro.data.network.submitFormSuspend
import com.belsaro.data.network.requests.CreateFormRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class Forms(private val belsaroApi: Api) : FormUseCase {
    /**
     * A null version is forwarded unchanged to GetFormTemplateContinuation.
     */
    override suspend fun fetchFormValue(templateId: String, version: String?) =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = GetFormTemplateContinuation(belsaroApi, templateId, version))
        }
    /**
     * Builds a CreateFormRequest from accountId and type and sends it through
     * CreateFormContinuation.
     */
    override suspend fun loadForm(accountId: String, type: String) =
        withContext(Dispatchers.IO) {
        belsaroApi.performRequest(
            block = CreateFormContinuation(
                belsaroApi,
                CreateFormRequest(accountId, type)
            )
        )
    }

    override suspend fun fetchForms(accountId: String) =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = GetFormsContinuation(belsaroApi, accountId))
        }

    // The request's result is discarded; only completion matters.
    override suspend fun clearForm(formJson: String) {
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = { belsaroApi.submitFormSuspend(formJson) })
        }
    }

    /**
     * Passes true as performRequest's first argument, as updateFormValue does, where the other
     * methods leave it at its default.
     */
    override suspend fun deleteForm(formId: String) {
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(true, block = RemoveFormFilesContinuation(belsaroApi, formId))
        }
    }

    /**
     * Builds a RemoveFormFileContinuation for formFileId within form formId instead of sending any
     * value.
     */
    override suspend fun updateFormValue(formId: String, formFileId: String) {
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(true, block = RemoveFormFileContinuation(belsaroApi, formId, formFileId))
        }
    }

    override suspend fun saveFormValues(formId: String, formSdfValues: Map<String, String>) {
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = { belsaroApi.sendFormAnswersSuspend(formId, formSdfValues) })
        }
    }

    /**
     * Sends the file part together with the values string through sendFormAnswerFilePdfSuspend and
     * returns what performRequest yields.
     */
    override suspend fun submitForm(formId: String, values: String, file: FilePart) =
        withContext(Dispatchers.IO) {
            belsaroApi.performRequest(block = { belsaroApi.sendFormAnswerFilePdfSuspend(file, formId, values) })
        }
}
