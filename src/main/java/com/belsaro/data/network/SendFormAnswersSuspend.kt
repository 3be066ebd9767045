/*
 * Submits a form's answer map and fails if the response is unsuccessful.
 */
package com.belsaro.data.network

suspend fun Api.sendFormAnswersSuspend(formId: String, answers: Map<String, String>) {
    ResponseChecks.ensureSuccessful(linkService.submitFormAnswers(getAccessToken(), formId, answers))
}
