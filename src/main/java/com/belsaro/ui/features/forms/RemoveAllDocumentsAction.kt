/*
 * Handles the "Remove all" button. It records an analytics event, then, in the view model's scope,
 * deletes either the whole linked account or each form's files. It opens the success screen only
 * when every removal succeeded. formsViewModel.isFetching is set while the deletion runs, and
 * clicks made while it is true do nothing.
 */
package com.belsaro.ui.features.forms

import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import kotlinx.coroutines.launch

/**
 * Lambda bouton "Remove all" des documents uploadés liés à un compte.
 */
internal class RemoveAllDocumentsAction(private val fragment: UploadedDocumentsInfoFragment) : () -> Unit {

    override fun invoke() {
        with(fragment) {

            if (!formsViewModel.isFetching) {

                val selectedPartner = globalViewModel.accountForLinkItemLiveData.value?.dataPartner
                Belsaro.instance.segment?.trackEvent(TrackEvents.REMOVE_ALL_DOCUMENTS_CLICKED,
                    mapOf("linkItem" to selectedPartner?.id))

                val result = globalViewModel.accountForLinkItemLiveData.value?.run {
                    val viewModel = formsViewModel
                    val onSuccess = RemovalSuccessNavigation(this@with)
                    // A "form_link_item" partner has no account to delete, so a null id switches
                    // the code to removing files form by form.
                    val deletedAccountId = if (dataPartner.id != "form_link_item") accountId else null
                    // toSet drops duplicate form ids, so each form is cleared once.
                    val formIds = viewModel.documents.value?.map { it.formId }?.toSet() ?: emptySet()
                    val linkItemId = dataPartner.id.orEmpty()
                    viewModel.viewModelScope.launch {
                        viewModel.isFetching = true
                        var success = true
                        // Sans identifiant de compte, suppression formulaire par formulaire
                        if (deletedAccountId != null) {
                            if (!viewModel.removeAccount(deletedAccountId, linkItemId)) success = false
                        } else {
                            for (formId in formIds) {
                                // After the first form that fails, the remaining forms are not
                                // attempted.
                                if (success) {
                                    if (!viewModel.removeFormFiles(formId)) success = false
                                }
                            }
                        }
                        if (success) onSuccess()
                        viewModel.isFetching = false
                    }
                }

                // result is null only when no account is selected, because launch otherwise
                // returns a Job.
                if (result == null) {
                    exceptionHandler.captureMessage("Cannot delete documents because account is null")
                }
            }
        }
    }
}
