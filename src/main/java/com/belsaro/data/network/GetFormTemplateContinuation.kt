package com.belsaro.data.network

internal class GetFormTemplateContinuation(private val api: Api, private val accountId: String, private val templateId: String) {
    /**
     * Sends both ids with the token from getAccessToken.
     */
    suspend operator fun invoke(): Any? = api.linkService.getFormTemplate(api.getAccessToken(api), accountId, templateId)
}
