package com.belsaro.data.network

import com.belsaro.data.network.responses.FormTemplateResponse

internal class GetFormTemplateContinuation(private val api: Api, private val accountId: String, private val templateId: String) : suspend () -> FormTemplateResponse {
    /**
     * Sends both ids with the token from getAccessToken.
     */
    override suspend fun invoke(): FormTemplateResponse = api.linkService.getFormTemplate(api.getAccessToken(api), accountId, templateId)
}
