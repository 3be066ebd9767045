package com.belsaro.data.network

import com.belsaro.data.network.responses.FormTemplateResponse

internal class GetFormTemplateContinuation(private val api: Api, private val templateId: String, private val version: String?) : suspend () -> FormTemplateResponse {
    /**
     * Sends the template id and version (none for the latest) with the token from getAccessToken.
     */
    override suspend fun invoke(): FormTemplateResponse = api.linkService.getFormTemplate(api.getAccessToken(api), templateId, version)
}
