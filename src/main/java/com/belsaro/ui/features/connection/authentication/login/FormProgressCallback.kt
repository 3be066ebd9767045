/*
 * Turns a form-in-progress result into the next login prompt state, which it posts to the shared
 * LiveData.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.lifecycle.MutableLiveData
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.ui.features.connection.authentication.login.models.LoginPromptState

class FormProgressCallback(
    private val formStatus: ErrorMapping?,
    private val state: MutableLiveData<LoginPromptState>,
    private val errorMessage: String?
) : (Boolean) -> Unit {
    override fun invoke(formStarted: Boolean) {
        // A non-null formStatus alone still shows the upload prompt, with formStarted false.
        if (formStatus != null || formStarted) {
            state.value = LoginPromptState.DocumentsUploadPrompt(formStarted)
        } else {
            // With no error message the state is left unchanged.
            errorMessage?.let {
                state.value = LoginPromptState.ConsentWithLogo(it)
            }
        }
    }
}
