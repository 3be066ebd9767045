package com.belsaro.data.network

suspend fun Api.submitFormSuspend(formId: String) {
    // Returns nothing; the response is used only to check success.
    linkService.submitForm(getAccessToken(), formId).ensureSuccessful()
}
