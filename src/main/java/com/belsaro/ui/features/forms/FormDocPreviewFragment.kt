/*
 * Shows a preview screen for the document field currently picked in the activity-scoped form view
 * model, with its title, description, sample image and an upload button. The field is looked up in
 * the current page's fields by the file list model's field id. onViewCreated registers the
 * document and photo picker launchers before binding the views, and the upload button later hands
 * both launchers to the shared upload sheet. Opening the screen sends a tracking event carrying
 * the document's short title.
 */
package com.belsaro.ui.features.forms

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.fragment.findNavController
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.databinding.ArgFragmentFormDocPreviewBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.utils.showDocUploadSheet
import com.belsaro.ui.features.forms.model.FormField
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.loadImage
import com.belsaro.ui.utils.registerForFormsDocumentPickerResult
import com.belsaro.ui.utils.registerForFormsPhotoPickerResult
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import kotlin.math.min

internal class FormDocPreviewFragment :
    BaseFragment(),
    BackPressHandler,
    BelsaroComponent {
    private val bindingDelegate = viewBinding(ArgFragmentFormDocPreviewBinding::bind)
    private val binding by bindingDelegate
    /**
     * The view models are scoped to the activity, so this screen shares their state with the other
     * form screens.
     */
    private val viewModel by activityViewModel<FormViewModel>()
    private val belsaroViewModel by activityViewModel<AppModel>()
    private val bottomSheetViewModel by activityViewModel<ActionSheetViewModel>()

    /**
     * Returning true marks the back press as handled once the back stack has been popped.
     */
    override fun onBackPressed(): Boolean {
        findNavController().popBackStack()
        return true
    }

    /**
     * Both launchers are assigned in onViewCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var getFileContent: ActivityResultLauncher<String>
    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        try {
            return inflater.inflate(R.layout.arg_fragment_form_doc_preview, container, false)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            // AndroidX requires result launchers to be registered before the fragment reaches
            // STARTED, and they must exist before the upload button can be clicked.
            getFileContent = registerForFormsDocumentPickerResult(viewModel, belsaroViewModel)
            imagePickerLauncher = registerForFormsPhotoPickerResult()
            setupBackButton()
            bindPreview()
            bindButton()

            (Belsaro.instance.segment)?.trackScreen(
                ScreenEvents.DOC_PREVIEW_OPENED,
                mapOf(
                    "documentType" to selectedDocument?.shortTitle,
                ),
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    /**
     * This screen holds no views of its own that need releasing.
     */
    override fun clearViews() {}

    /**
     * The getter looks the field up again on every access, so it follows the view model's current
     * field id and is null when no field matches.
     */
    private val selectedDocument: FormField?
        private get() {
            return viewModel.currentPageFields[viewModel.filesListModel.fieldId]
        }

    private fun bindPreview() {
        // Local copies let the image callback and the text bindings share one lookup of the
        // binding and the field.
        val binding = binding
        val selectedDocument = selectedDocument
        binding.header.title =
            (selectedDocument?.shortTitle ?: selectedDocument?.title ?: "")
        binding.subtitle.text =
            (
                selectedDocument?.fileUploadUi?.previewDescription
                    ?: ""
            )

        val contentImage: String = selectedDocument?.fileUploadUi?.previewImage ?: ""
        // Once the image loads, the callback sizes the image view from the bitmap's aspect ratio;
        // drawables that are not bitmaps keep their layout size.
        val callback = { drawable: Drawable? ->
            if (drawable is BitmapDrawable) {
                // For example, a 1000x800 container gives 800 * 0.7 = 560.
                var actualWidth = min(
                    binding.previewImageContainerView.width,
                    binding.previewImageContainerView.height,
                ) * 0.7
                val actualHeight: Double
                val imageRatio = drawable.bitmap.width.toDouble() / drawable.bitmap.height
                // A 300x600 bitmap has ratio 0.5, giving 280 wide and 560 high; a 600x300 one has
                // ratio 2, giving 560 wide and 280 high, and square images also take the else
                // branch.
                if (drawable.bitmap.width < drawable.bitmap.height) {
                    // image is portrait: keep the height, scale the width
                    actualHeight = actualWidth
                    actualWidth *= imageRatio
                } else {
                    // image is landscape: keep the width, scale the height
                    actualHeight = actualWidth / imageRatio
                }
                binding.previewImageView.layoutParams.width = actualWidth.toInt()
                binding.previewImageView.layoutParams.height = actualHeight.toInt()
                binding.previewImageView.requestLayout()
            }
        }
        loadImage(contentImage, binding.previewImageView, callback, null)
    }

    private fun bindButton() {
        binding.docUploadButton.text =
            (selectedDocument?.fileUploadUi?.actionButtonLabel ?: "")
        binding.docUploadButton.setOnClickListener { onUploadClick(it) }
    }

    private fun setupBackButton() {
        binding.navigationBar.setBackButtonClickListener { onBackClick(it) }
    }

    /**
     * The back arrow goes through the activity's back handling rather than popping the stack
     * directly.
     */
    private fun onBackClick(view: View) {
        (requireActivity() as BelsaroMainActivity).onBackPressed()
    }

    private fun onUploadClick(view: View) {
        // The sheet gets both picker launchers, plus the field and link ids, so the picked file
        // can be tied to this field.
        showDocUploadSheet(
            this,
            bottomSheetViewModel,
            getFileContent,
            imagePickerLauncher,
            viewModel.filesListModel.fieldId,
            viewModel.linkItemId,
        )
    }
}
