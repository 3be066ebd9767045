/*
 * Shows a form photo, given as a Uri argument, and uploads it as a file answer once the user
 * confirms. When the view is created, loadPhoto reads the image bytes once, decodes them into the
 * preview and wires the confirm button to onUploadClick with those same bytes. onUploadClick
 * resolves a display name and MIME type for the Uri, hands both to the shared FormViewModel, then
 * navigates to the form files screen. Cancel and back both leave the screen.
 */
package com.belsaro.ui.features.forms

import android.content.ContentResolver
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.navigation.fragment.findNavController
import com.belsaro.R
import com.belsaro.data.network.FilePart
import com.belsaro.databinding.ArgFragmentFormPhotoPreviewBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.navigateSlideRight
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.getDisplayName
import com.belsaro.ui.utils.viewBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

internal class FormPhotoPreviewFragment : BaseFragment(), BackPressHandler, BelsaroComponent {
    private val activityViewModel: FormViewModel by sharedViewModel()
    internal val globalViewModel = sharedViewModel<AppModel>()
    private val binding: ArgFragmentFormPhotoPreviewBinding by viewBinding(ArgFragmentFormPhotoPreviewBinding::bind)

    /**
     * Read lazily from the arguments on first use; the non-null cast throws if the argument is
     * missing.
     */
    val photoUri: Uri by lazy {
        arguments?.get("FormViewModel::KEY_PHOTO_PREVIEW_URI") as Uri
    }

    private fun onUploadClick(bytes: ByteArray, view: View) {
        val viewModel = activityViewModel
        val name = getDisplayName(photoUri)

        if (name == null) {
            exceptionHandler.captureMessage("Could not read name of image file")
            return
        }

        // A content Uri asks the resolver for its type; a file Uri derives it from its extension,
        // so ".../photo.jpg" gives "jpg" and then "image/jpeg". Any other scheme, or a failed
        // lookup, yields null.
        val contentType: String? = when (photoUri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                requireContext().contentResolver.getType(photoUri)
            }
            ContentResolver.SCHEME_FILE -> {
                try {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(photoUri.toString())
                    )
                } catch (ex: Throwable) {
                    null
                }
            }
            else -> null
        }

        // Like a missing name, this only reports the problem and returns: nothing is sent and the
        // screen stays open.
        if (contentType == null) {
            exceptionHandler.captureMessage("Could not read content type of image file")
            return
        }

        // The upload is started before navigating, so it keeps this fragment's loading action even
        // as the files screen opens.
        viewModel.sendAnswerWithFile(photoUri, FilePart(bytes, contentType, name), PhotoPreviewLoadingAction(this))
        findNavController().navigateSlideRight(R.id.formFilesFragment)
    }

    private fun loadPhoto() {
        // If the stream cannot be opened, the confirm button never gets a listener, so confirming
        // does nothing.
        requireContext().contentResolver.openInputStream(photoUri)?.let { stream ->
            val bytes = stream.use { it.readBytes() }
            binding.previewView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            binding.confirmButton.setOnClickListener {
                onUploadClick(bytes, it)
            }
        } ?: run {
            exceptionHandler.captureMessage("Could not read the byte stream of image file")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = try {
        inflater.inflate(R.layout.arg_fragment_form_photo_preview, container, false)
    } catch (e: Exception) {
        reportException(e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = try {
        super.onViewCreated(view, savedInstanceState)
        binding.cancelButton.setOnClickListener(::onBackClick)
        loadPhoto()
    } catch (e: Exception) {
        reportException(e)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    override fun onBackPressed(): Boolean {
        findNavController().popBackStack()
        return true
    }

}
