/*
 * One file attached to a field; its id, name and status can change, and its URI may be null.
 */
package com.belsaro.ui.features.forms.model

import android.net.Uri

data class FormFile(
    var fileId: FormFileId,
    val path: Uri?,
    var name: String,
    var status: FieldStatus
)
