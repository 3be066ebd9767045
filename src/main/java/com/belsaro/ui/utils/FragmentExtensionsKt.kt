/*
 * Provides Fragment helpers for navigation guards, error routing, document upload and file picking
 * in the forms flow. The error handler and the navigation helpers check the destination or route
 * through the NavController, and they notify listeners before they move the screen. The picker
 * registrations return launchers whose results either upload the picked file or open a photo
 * preview. The upload path reads a display name and the bytes from the Uri before it sends them
 * through FormViewModel.
 */
package com.belsaro.ui.utils

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.GetContent
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.belsaro.BelsaroErrorType
import com.belsaro.R
import com.belsaro.common.extensions.hideKeyboard
import com.belsaro.data.network.FilePart
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.search.SearchViewModel
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.global.models.CallbackUndefinedException
import com.belsaro.ui.global.models.CardIssuerUnavailableException
import com.belsaro.ui.global.models.ConfigurationException
import com.belsaro.ui.global.models.ExpiredUserTokenException
import com.belsaro.ui.global.models.InvalidLinkKeyException
import com.belsaro.ui.global.models.InvalidPdConfigException
import com.belsaro.ui.global.models.InvalidUserTokenException
import com.belsaro.ui.global.models.ModelsViewModel
import com.belsaro.ui.global.models.UnsupportedAndroidVersionException
import com.belsaro.ui.navigateSlideStay
import java.io.File

/**
 * Returns false when the fragment is detached or its activity is finishing, so callers skip
 * navigation on a host that is going away.
 */
internal fun Fragment.isDestinationActive(destinationId: Int): Boolean {
    if (activity == null || requireActivity().isFinishing) return false
    return findNavController().currentDestination?.id == destinationId
}

internal fun Fragment.navigateToDocumentUpload(
    appModel: AppModel,
    accountModel: AccountModel,
    searchViewModel: SearchViewModel,
    formViewModel: FormViewModel
) {
    // Looks up the document-upload link item by its fixed id in both the in-progress search items
    // and the pay distribution statuses.
    val docUploadSearchItem =
        searchViewModel.inProgressItems.value?.firstOrNull { it.dataPartner.id == "doc_upload_link_item" }
    val docUploadPdAccount = accountModel.pdStatusLiveData.value?.results
        ?.firstOrNull { it.dataPartner == "doc_upload_link_item" }
    // Only when both lookups match is the existing upload shown. Otherwise a new document-upload
    // form starts, and the behaviour and template become empty strings when pay distribution is
    // missing.
    if (docUploadSearchItem != null && docUploadPdAccount != null) {
        updateAccountState(appModel, accountModel, searchViewModel, docUploadSearchItem, docUploadPdAccount)
        findNavController().navigateSlideStay(R.id.uploadedDocumentsInfoFragment, null)
    } else {
        formViewModel.startForm(
            formName = appModel.getPayDistribution()?.behaviour.orEmpty(),
            isDocumentUpload = true,
            linkItemId = "doc_upload_link_item",
            linkItem = null,
            templateId = appModel.getPayDistribution()?.template.orEmpty()
        )
        findNavController().navigateSlideStay(R.id.formFragment, null)
    }
}

internal fun Fragment.handleErrorEvent(
    event: Event<Throwable>,
    destinationId: Int,
    internalErrorModel: ModelsViewModel,
    checkExpiredToken: Boolean = true
) {
    // Events for a fragment that is not the current destination are left as they are, so the
    // active screen can still consume them.
    if (!isDestinationActive(destinationId)) return
    event.getContentIfNotHandled()?.let { error ->
        view?.hideKeyboard()
        // With checkExpiredToken false, an expired token goes through the error flow and maps to
        // EXPIRED_USER_TOKEN.
        if (checkExpiredToken && error is ExpiredUserTokenException) {
            findNavController().navigateSlideStay(R.id.tokenExpireFragment)
        } else {
            // Each branch compares the error by equality with a single value; any other throwable
            // becomes GENERIC.
            val errorType: BelsaroErrorType = when (error) {
                InvalidLinkKeyException -> BelsaroErrorType.INVALID_LINK_KEY

                ConfigurationException -> BelsaroErrorType.INVALID_LINK_ITEMS

                InvalidPdConfigException -> BelsaroErrorType.INVALID_PD_CONFIG

                InvalidUserTokenException -> BelsaroErrorType.INVALID_USER_TOKEN

                UnsupportedAndroidVersionException -> BelsaroErrorType.UNSUPPORTED_ANDROID_VERSION

                CallbackUndefinedException -> BelsaroErrorType.CALLBACK_UNDEFINED

                CardIssuerUnavailableException -> BelsaroErrorType.CARD_ISSUER_UNAVAILABLE

                ExpiredUserTokenException -> BelsaroErrorType.EXPIRED_USER_TOKEN

                else -> BelsaroErrorType.GENERIC
            }
            // The listener is told first, then the error and the show flag are posted for the
            // error screen before it is opened.
            internalErrorModel.belsaro.config.onBelsaroResultListener.onError(errorType)
            internalErrorModel.errorLiveData.postValue(error)
            internalErrorModel.showErrorLiveData.postValue(true)
            findNavController().navigateSlideStay(R.id.errorFragment)
        }
    }
}

internal fun Fragment.registerForFormsDocumentPickerResult(
    viewModel: FormViewModel,
    appModel: AppModel
): ActivityResultLauncher<String> {
    // A null uri means nothing was picked, so neither an upload nor navigation happens.
    return registerForActivityResult(GetContent()) { uri ->
        if (uri != null) {
            uploadPickedDocument(uri, viewModel, appModel)
            findNavController().navigateSlideStay(R.id.formFilesFragment)
        }
    }
}

internal fun Fragment.registerForFormsPhotoPickerResult(): ActivityResultLauncher<Intent> {
    // The picked photo's uri reaches the preview screen through the bundle key given here.
    return registerForActivityResult(StartActivityForResult()) { result ->
        result.data?.data?.let { uri ->
            findNavController().navigateSlideStay(
                R.id.formPhotoPreviewFragment,
                bundleOf("FormViewModel::KEY_PHOTO_PREVIEW_URI" to uri)
            )
        }
    }
}

internal fun Fragment.uploadPickedDocument(
    path: Uri,
    viewModel: FormViewModel,
    appModel: AppModel
) {
    // Returns silently when the name cannot be resolved or the stream cannot be opened.
    val name = getDisplayName(path) ?: return
    val stream = requireContext().contentResolver.openInputStream(path) ?: return
    val bytes = stream.use { it.readBytes() }
    // The part is always sent with type application/pdf, and a successful send marks the app as
    // registered.
    viewModel.sendAnswerWithFile(path, FilePart(bytes, "application/pdf", name)) {
        appModel.isRegisteredLiveData.postValue(true)
    }
}

internal fun Fragment.getDisplayName(path: Uri): String? {
    val scheme = path.scheme
    // A file uri uses the last path segment and a content uri reads DISPLAY_NAME from the first
    // row; getColumnIndexOrThrow throws if that column is absent, and any other scheme gives null.
    return when (scheme) {
        "file" -> File(path.path ?: return null).name

        "content" ->
            requireContext().contentResolver.query(path, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                } else {
                    null
                }
            }

        else -> null
    }
}
