/*
 * Wraps form creation as a suspend function object: each invocation passes api.getAccessToken's
 * result and formRequest to linkService.createForm.
 */
package com.belsaro.data.network

import com.belsaro.data.network.requests.CreateFormRequest
import com.belsaro.data.network.responses.FormResponse

internal class CreateFormContinuation(private val api: Api, private val formRequest: CreateFormRequest) : suspend () -> FormResponse {
    override suspend fun invoke(): FormResponse = api.linkService.createForm(api.getAccessToken(api), formRequest)
}
