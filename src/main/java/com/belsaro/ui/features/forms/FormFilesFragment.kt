/*
 * Shows the files attached to one form field and lets the user add, remove, retry or abandon
 * uploads before returning to the form screen. The fragment shares FormViewModel, AppModel and
 * ActionSheetViewModel with its activity. The picker launchers registered in onViewCreated are
 * handed to the upload sheet when a file is picked. Each dataChanged event from the form view
 * model drives updateUi, which refreshes the list and the done button. Leaving through
 * onBackPressed either opens a confirmation sheet or goes straight to removeFileAndGoBack.
 */
package com.belsaro.ui.features.forms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.Belsaro
import com.belsaro.BelsaroMainActivity
import com.belsaro.R
import com.belsaro.analytics.ScreenEvents
import com.belsaro.databinding.ArgFragmentFormFilesBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.components.bottomsheet.NoOpAction
import com.belsaro.ui.features.common.BaseFragment
import com.belsaro.ui.features.connection.utils.showDocUploadSheet
import com.belsaro.ui.features.forms.model.FieldStatus
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.utils.BackPressHandler
import com.belsaro.ui.utils.SafeGridLayoutManager
import com.belsaro.ui.utils.viewBinding
import com.belsaro.ui.utils.registerForFormsDocumentPickerResult
import com.belsaro.ui.utils.registerForFormsPhotoPickerResult
import com.belsaro.ui.utils.uploadPickedDocument
import org.koin.androidx.viewmodel.ext.android.activityViewModel

internal class FormFilesFragment : BaseFragment(), BackPressHandler, BelsaroComponent {
    /**
     * Assigned in setupRecyclerView and read by updateUi, so updateUi must not run before the
     * recycler view is set up.
     */
    internal lateinit var adapter: FormFilesAdapter
    /**
     * All three view models are scoped to the activity, so their state outlives this fragment and
     * is shared with other screens in the same activity.
     */
    internal val viewModel by activityViewModel<FormViewModel>()
    internal val globalViewModel by activityViewModel<AppModel>()
    internal val bottomSheetViewModel by activityViewModel<ActionSheetViewModel>()

    private val binding by viewBinding(ArgFragmentFormFilesBinding::bind)

    /**
     * Both launchers are assigned in onViewCreated and used only when onFilePick opens the upload
     * sheet.
     */
    lateinit var getFileContent: ActivityResultLauncher<String>
    lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = try {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        inflater.inflate(R.layout.arg_fragment_form_files, container, false)
    } catch (e: Exception) {
        reportException(e)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            super.onViewCreated(view, savedInstanceState)
            // The launchers are registered before setupRecyclerView, whose onFilePick callback
            // passes them to showDocUploadSheet.
            getFileContent = registerForFormsDocumentPickerResult(viewModel, globalViewModel)
            imagePickerLauncher = registerForFormsPhotoPickerResult()
            setupBackButton()
            // The adapter is created before the observer is attached, so a dataChanged value
            // delivered on start finds the adapter initialised.
            setupRecyclerView()
            observeFieldUpdates()
            // Track screen with analytics
            Belsaro.instance.segment?.trackScreen(
                ScreenEvents.DOC_UPLOAD_OPENED,
                mapOf("documentType" to viewModel.filesListModel.fieldId)
            )
        } catch (e: Exception) {
            reportException(e)
        }
    }

    private fun setupBackButton() {
        binding.navigationBar.setBackButtonClickListener(::onBackButtonClicked)
    }

    private fun observeFieldUpdates() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // never touches a stale binding.
        viewModel.dataChanged.observe(viewLifecycleOwner) {
            updateUi()
        }
    }

    private fun setupRecyclerView() {
        // A file that is still uploading is removed at once without asking. Any other status first
        // opens a delete confirmation sheet whose action carries that file's id.
        adapter = FormFilesAdapter(
            viewModel,
            onFilePick = {
                showDocUploadSheet(
                    this,
                    bottomSheetViewModel,
                    getFileContent,
                    imagePickerLauncher,
                    viewModel.filesListModel.fieldId,
                    viewModel.linkItemId
                )
            },
            onFileRemove = { field ->
                if (field.status == FieldStatus.Uploading)
                    viewModel.removeFile(field.fileId)
                else
                    bottomSheetViewModel.show(
                        listOfNotNull(
                            ActionSheetItem(
                                "Delete",
                                null,
                                FormFilesEntryAction(this, field.fileId),
                                ButtonStyle.DESTRUCTIVE
                            ),
                            ActionSheetItem(
                                requireContext().getString(R.string.arg_cancel),
                                onAction = NoOpAction,
                                type = ButtonStyle.SECONDARY
                            )
                        ),
                        title = "Delete document",
                        subtitle = "Are you sure you want to delete this document?"
                    ).also {
                        // The sheet contents are placed in the shared sheet view model first, and
                        // only then is a new ModalBottomSheet shown.
                        ModalBottomSheet().show(parentFragmentManager, null)
                    }
            },
            onFileRetry = { entry ->
                viewModel.removeFile(entry.fileId)
                entry.path?.let { uri ->
                    uploadPickedDocument(uri, viewModel, globalViewModel)
                }
            }
        )
        // Single-column vertical list
        binding.fieldsRecyclerView.layoutManager =
            SafeGridLayoutManager(requireContext(), 1, RecyclerView.VERTICAL, false)
        binding.fieldsRecyclerView.adapter = adapter
    }

    private fun updateUi() {
        // Every row is rebound, because dataChanged carries no detail about which item changed.
        adapter.notifyDataSetChanged()
        binding.doneButton.apply {
            text = viewModel.filesListModel.doneButtonTitle ?: getString(R.string.arg_done)
            // While any file is pending, the button shows a spinner and clicks do nothing. Once
            // none are pending, a click goes back. The listener is replaced on every update, so it
            // always matches the latest state.
            loading = viewModel.hasPendingFiles()
            if (viewModel.hasPendingFiles())
                setOnClickListener(::ignoreClick)
            else
                setOnClickListener(::goBack)
        }
    }

    /**
     * The view parameter defaults to null, so this can also be called from code without a view.
     */
    fun goBack(view: View? = null) {
        requireActivity().onBackPressed()
    }

    /**
     * A no-op listener that swallows clicks while uploads are pending.
     */
    private fun ignoreClick(view: View) {
    }

    private fun onBackButtonClicked(view: View) {
        (requireActivity() as BelsaroMainActivity).onBackPressed()
    }

    fun removeFileAndGoBack() {
        try {
            // Clears the error on the field keyed by filesListModel.fieldId before invalid files are
            // dropped. If no field matches that key, nothing is cleared.
            viewModel.fieldsByKey[viewModel.filesListModel.fieldId]?.error = null
            // The field error is cleared before invalid files are dropped. The navigation then
            // pops back to formFragment and keeps it on the stack.
            viewModel.breakProgressAndRemoveInvalidFiles()
            findNavController().popBackStack(R.id.formFragment, false)
        } catch (e: Exception) {
            reportException(e)
        }
    }

    override fun onBackPressed(): Boolean {
        // In-progress files are checked before error files. For example, with one upload running
        // and one failed, only the "Stop progress" sheet appears. Only when both lists are empty
        // does the screen close directly.
        when {
            viewModel.inProgressFiles.isNotEmpty() == true -> bottomSheetViewModel.show(
                listOfNotNull(
                    ActionSheetItem(
                        "Stop progress",
                        null,
                        GoBackHandler(this),
                        ButtonStyle.DESTRUCTIVE
                    ),
                    ActionSheetItem(
                        requireContext().getString(R.string.arg_cancel),
                        onAction = NoOpAction,
                        type = ButtonStyle.SECONDARY
                    )
                ),
                title = "This action will stop your progress",
                subtitle = "Your documents haven\u2019t been uploaded yet."
            ).also {
                ModalBottomSheet().show(parentFragmentManager, null)
            }

            viewModel.errorFiles.isNotEmpty() == true -> bottomSheetViewModel.show(
                listOfNotNull(
                    ActionSheetItem(
                        "Remove and continue",
                        null,
                        GoBackAction(this),
                        ButtonStyle.DESTRUCTIVE
                    ),
                    ActionSheetItem(
                        requireContext().getString(R.string.arg_cancel),
                        onAction = NoOpAction,
                        type = ButtonStyle.SECONDARY
                    )
                ),
                title = "Before continuing",
                subtitle = "Documents with error will be removed from your submission."
            ).also {
                ModalBottomSheet().show(parentFragmentManager, null)
            }

            else -> {
                removeFileAndGoBack()
            }
        }
        // The press is always reported as handled, so the caller does no further back handling of
        // its own.
        return true
    }
}
