/*
 * Loads a form template into the view model and restores the account's saved instance of it, if
 * there is one. A null formId means there are no saved forms. Otherwise the first form whose
 * template matches supplies the version, id, submitted flag and data. Saved values are copied into
 * fields before isLoaded is set.
 */
package com.belsaro.ui.features.forms

import com.belsaro.Belsaro
import kotlinx.coroutines.CoroutineScope

class LoadFormCoroutine(
    private val formId: String?,
    private val viewModel: FormViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val forms = formId?.let { id ->
            Belsaro.instance.segment?.accountId = id
            viewModel.getAccountForms(id)
        } ?: emptyList()
        val existingForm = forms
            .firstOrNull { it.template == viewModel.templateId }

        // A null template ends the load here and leaves isLoaded unset.
        val form = viewModel.getFormTemplate(
            viewModel.templateId,
            existingForm?.version
        ) ?: return
        viewModel.formInstanceId = existingForm?.id
        viewModel.form = form
        viewModel.isSubmitted = existingForm?.status == "submitted"
        viewModel.fieldsByKey = viewModel.applyVisibilityRules(mutableMapOf())

        if (existingForm != null) {
            val formData = existingForm.data.toMutableMap<String, Any>()
            // repeat until no more keys are deleted
            var done = false
            // Each pass copies the string values whose key has a field, deletes those keys from
            // formData and reapplies visibility. Fields that only appear afterwards are filled on
            // the next pass. A pass that copies nothing ends the loop, and non-string values are
            // never copied.
            while (!done) {
                val removedKeys = mutableListOf<String>()
                for (field in formData) {
                    val value = field.value as? String
                    val fieldStateByKey = viewModel.fieldsByKey[field.key]
                    if (value != null && fieldStateByKey != null) {
                        removedKeys.add(field.key)

                        viewModel.fieldsByKey[field.key]?.value = value
                    }
                }
                done = removedKeys.count() == 0
                removedKeys.forEach {
                    formData.remove(it)
                }

                // reapply visibility rules
                viewModel.fieldsByKey = viewModel.applyVisibilityRules(viewModel.fieldsByKey)
            }
        }

        viewModel.applyFormResponse(existingForm)
        viewModel.isLoaded.value = true
    }


}
