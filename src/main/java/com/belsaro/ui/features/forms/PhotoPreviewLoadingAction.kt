/*
 * When invoked, casts the fragment's global view model value to AppModel and sets its registered
 * flag to true.
 */
package com.belsaro.ui.features.forms

import com.belsaro.ui.global.AppModel

internal class PhotoPreviewLoadingAction(
    private val fragment: FormPhotoPreviewFragment
) : () -> Unit {
    override fun invoke() {
        (fragment.globalViewModel.value as AppModel).isRegisteredLiveData.value = true
    }
}
