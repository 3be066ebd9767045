/*
 * When invoked, asks the fragment's view model to remove the file with the captured id.
 */
package com.belsaro.ui.features.forms

import com.belsaro.ui.features.forms.model.FormFileId

internal class FormFilesEntryAction(
    private val fragment: FormFilesFragment,
    private val entry: FormFileId
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.removeFile(entry)
    }
}
