/*
 * Opens the removal-success screen after documents are removed, passing a removal flag and whether
 * the upload came from a deep link.
 */
package com.belsaro.ui.features.forms

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.belsaro.R
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.isDestinationActive

/**
 * Navigation après suppression réussie des documents.
 */
internal class RemovalSuccessNavigation(private val fragment: UploadedDocumentsInfoFragment) : () -> Unit {

    override fun invoke() {
        with(fragment) {
            // Skips navigation when the fragment's destination is no longer the active one.
            if (isDestinationActive(fragmentId)) {
                findNavController().navigateSlideRight(
                    R.id.successfullyRemovedFragment,
                    bundleOf("KEY_IS_DOC_REMOVAL" to true,
                        "IS_DOC_UPLOAD_IN_DEEPLINK_CONTEXT" to isDeepLinkDocUpload))
            }
        }
    }

}
