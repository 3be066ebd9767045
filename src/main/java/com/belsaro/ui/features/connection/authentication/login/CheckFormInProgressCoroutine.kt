/*
 * Fetches the account's forms and tells onResult whether any form has a template matching
 * formName; errors are posted to the view model's error events.
 */
package com.belsaro.ui.features.connection.authentication.login

class CheckFormInProgressCoroutine(
    private val viewModel: LinkItemLoginViewModel,
    private val accountId: String,
    private val onResult: (Boolean) -> Unit,
    private val formName: String
) {
    suspend operator fun invoke() {
        try {
            viewModel.formsInteractor.fetchForms(accountId)
                .results.firstOrNull { it.template == formName }
                ?.let {
                    onResult(true)
                } ?: run {
                onResult(false)
            }
        } catch (error: Throwable) {
            // On failure onResult is not called at all.
            ErrorHandler.postError(error, viewModel.errorEvents)
        }
    }
}
