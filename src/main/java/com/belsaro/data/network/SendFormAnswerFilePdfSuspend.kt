/*
 * Uploads one file as a multipart part named "file" together with the field name, the access token
 * and the form id, and returns the updated form. A cancellation caught while the coroutine is
 * still active is rethrown as EmptyResponseException, and any other error passes through
 * unchanged.
 */
package com.belsaro.data.network

import com.belsaro.data.network.exceptions.EmptyResponseException
import com.belsaro.data.network.responses.FormsResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.CancellationException
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

suspend fun Api.sendFormAnswerFilePdfSuspend(filePart: FilePart, formId: String, field: String): FormsResponse.Form {
    return try {
        val requestBody = filePart.data.toRequestBody(filePart.contentType.toMediaTypeOrNull())
        val multipartFilePart = MultipartBody.Part.createFormData("file", filePart.name, requestBody)
        linkService.uploadFormFile(
            getAccessToken(),
            formId,
            multipartFilePart,
            field.toRequestBody()
        )
    } catch (e: Throwable) {
        // A cancellation that is not this coroutine's own becomes EmptyResponseException.
        if (e is CancellationException && coroutineContext.isActive) throw EmptyResponseException.INSTANCE else throw e
    }
}
