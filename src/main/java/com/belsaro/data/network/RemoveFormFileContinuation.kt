package com.belsaro.data.network

class RemoveFormFileContinuation(private val api: Api, private val accountId: String, private val formFileId: String) {

    suspend operator fun invoke() {
        val response = api.linkService.deleteFormFile(accessToken = Api.getAccessToken(api), accountId, formFileId)

        // The response is not returned; this check is all callers get from it.
        ResponseChecks.ensureSuccessful(response)
    }
}
