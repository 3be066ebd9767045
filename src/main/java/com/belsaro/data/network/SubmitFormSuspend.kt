/*
 * Submits the form by its id and fails if the response is unsuccessful.
 */
package com.belsaro.data.network

suspend fun Api.submitFormSuspend(formId: String) {
    ResponseChecks.ensureSuccessful(linkService.submitForm(getAccessToken(), formId))
}
