package com.belsaro.ui.features.forms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belsaro.R
import kotlinx.coroutines.launch

/**
 * Lambda d'envoi des réponses du formulaire vers le back.
 */
internal class SendAnswersLambda(
    private val viewModel: FormViewModel,
    private val onComplete: () -> Unit,
    private val isDocumentsOnly: Boolean,
    private val resultLiveData: MutableLiveData<FormViewModel.FormUiState>
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            try {
                // prepareForm can throw, and so can userId!! below when no user id is held; the
                // catch turns any such failure into the submission-failed error state.
                val (formName, formKey) = viewModel.prepareForm(onComplete)
                // Envoi liste de champs selon le contexte
                val fields = if (isDocumentsOnly) {
                    viewModel.fieldValues
                } else {
                    viewModel.visibleFields.mapValues { it.value.value }
                }
                viewModel.formsUseCases.saveFormValues(formKey, fields)

                // Doc upload uniquement, suppression du formulaire
                if (isDocumentsOnly) {
                    // Only the documents-only path clears the stored form and sets Idle; the
                    // full-form path leaves resultLiveData unchanged on success.
                    viewModel.formsUseCases.clearForm(formKey)
                    // Notification du listener de résultats
                    if (viewModel.isDocumentUpload) viewModel.belsaro.config.onBelsaroResultListener
                        .onDocumentsSubmitted(formName, viewModel.belsaroApi.userId!!)
                    else viewModel.belsaro.config.onBelsaroResultListener
                        .onFormSubmitted(formName, viewModel.belsaroApi.userId!!)

                    resultLiveData.value = FormViewModel.FormUiState.Idle
                }
            } catch (e: Throwable) {
                val errorResId: Int = R.string.arg_form_submission_failed
                viewModel.formResetEvent.value = errorResId
                resultLiveData.value = FormViewModel.FormUiState.ErrorState(errorResId)
            }
            // The catch takes every Throwable, so this reset runs whether sending succeeded or
            // failed.
            viewModel.isLoaded.value = false
        }
    }
}
