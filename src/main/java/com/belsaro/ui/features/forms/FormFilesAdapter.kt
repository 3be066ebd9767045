/*
 * Shows a form's file list in a RecyclerView as a header row, one row per file and a footer row.
 * Every row reads its data from the view model at bind time. The files getter looks up the current
 * page's file-list field each time it is read, so counts and entries follow whatever the view
 * model holds when RecyclerView binds. The three view holders only render rows and forward clicks.
 * Picking, retrying and removing files go back through the constructor callbacks, and the footer
 * hides the upload button once the item limit is met.
 */
package com.belsaro.ui.features.forms

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.databinding.ArgFormsFilesFooterItemBinding
import com.belsaro.databinding.ArgFormsFilesHeaderItemBinding
import com.belsaro.databinding.FileEntryBinding
import com.belsaro.ui.features.forms.model.FieldStatus
import com.belsaro.ui.features.forms.model.FormField
import com.belsaro.ui.features.forms.model.FormFile

class FormFilesAdapter(
    private val viewModel: FormViewModel,
    private val onFilePick: () -> Unit,
    private val onFileRemove: (FormFile) -> Unit,
    private val onFileRetry: (FormFile) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids. The values only need to be distinct, because getItemViewType and
     * onCreateViewHolder compare them against each other.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ENTRY = 2
        private const val VIEW_TYPE_FOOTER = 3
    }

    /**
     * Rebuilt on every access rather than cached. It falls back to an empty list when the current
     * page has no entry under the file list's field id and also when that field's files are null,
     * so callers never get null.
     */
    val files: List<FormFile>
        get() {
            val fileListField =
                viewModel.currentPageFields[viewModel.filesListModel.fieldId] as FormField?
            return (if (fileListField != null) fileListField.files else listOf()) ?: listOf()
        }

    /**
     * Position 0 is the header, the last position is the footer, and everything in between is a
     * file. Because itemCount is always at least 2, the header and footer cases never fall on the
     * same position. Example: with 2 files itemCount is 4, so positions 1 and 2 are entries and
     * position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            itemCount - 1 -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_ENTRY
        }
    }

    /**
     * Inflates the binding for the view type without attaching it to parent, because RecyclerView
     * attaches it later. The click callbacks are handed to the footer and entry holders here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                HeaderViewHolder(
                    ArgFormsFilesHeaderItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_FOOTER -> {
                FooterViewHolder(
                    ArgFormsFilesFooterItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onFilePick
                )
            }
            else -> {
                EntryViewHolder(
                    FileEntryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    onFileRetry,
                    onFileRemove
                )
            }
        }
    }

    /**
     * Works the view type out again from the position, so each cast matches the holder class that
     * onCreateViewHolder built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_TYPE_HEADER -> {
                (holder as HeaderViewHolder).bind(
                    title = viewModel.filesListModel.title,
                    subtitle = viewModel.filesListModel.subtitle,
                    filesCount = files.count().toString()
                )
            }
            // Entries are offset by one for the header, so position 1 binds files[0].
            VIEW_TYPE_ENTRY -> {
                (holder as EntryViewHolder).bind(
                    entry = files[position - 1],
                    fileConstraintSizeText = viewModel.maxFileSizeLabel
                )
            }
            // A null maxItems means there is no limit. With maxItems 3 and 3 files the limit
            // counts as reached, and the footer swaps the button for the notice. The label uses
            // the fixed fallback text only when files already exist and no add-another title is
            // set.
            VIEW_TYPE_FOOTER -> {
                (holder as FooterViewHolder).bind(
                    isMaximumLimitReached =
                        viewModel.filesListModel.maxItems != null &&
                                files.count() >= viewModel.filesListModel.maxItems!!,
                    newFileUploadText = when {
                        files.isNotEmpty() ->
                            viewModel.filesListModel.addAnotherButtonTitle ?: "Add another document"
                        else ->
                            viewModel.filesListModel.addFirstButtonTitle
                    },
                )
            }
        }
    }

    /**
     * The header and footer are always present, so an empty file list still gives 2 rows.
     */
    override fun getItemCount(): Int {
        return files.size + 1 + 1 // header + files + footer
    }

    /**
     * Copies the three strings into the header views. filesCount arrives already formatted as
     * text.
     */
    class HeaderViewHolder(
        val binding: ArgFormsFilesHeaderItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            title: String,
            subtitle: String,
            filesCount: String,
        ) {
            binding.header.title = title
            binding.subtitle.text = subtitle
            binding.filesCount.text = filesCount
        }
    }

    class FooterViewHolder(
        private val binding: ArgFormsFilesFooterItemBinding,
        private val onFilePick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            isMaximumLimitReached: Boolean,
            newFileUploadText: String
        ) {
            // Both branches set both visibilities, because a recycled holder may still carry the
            // state of an earlier bind. The label and click listener are only updated while the
            // button is shown.
            if (isMaximumLimitReached) {
                binding.formFilesFooterMaxReachedView.visibility = View.VISIBLE
                binding.newFileUploadButton.visibility = View.GONE
            } else {
                binding.formFilesFooterMaxReachedView.visibility = View.GONE
                binding.newFileUploadButton.visibility = View.VISIBLE
                binding.newFileUploadLabel.text = newFileUploadText
                binding.newFileUploadButton.setOnClickListener(::onUploadClick)
            }
        }

        private fun onUploadClick(view: View) {
            onFilePick()
        }
    }


    /**
     * Renders one file row. The status decides the spinner, icon, tints and status text, and every
     * status path resets anything another status may have set on a recycled row.
     */
    class EntryViewHolder(
        private val binding: FileEntryBinding,
        private val onFileRetry: (FormFile) -> Unit,
        private val onFileRemove: (FormFile) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            entry: FormFile,
            fileConstraintSizeText: String
        ) {
            val context = binding.rootView.context

            // Uploading and processing rows show the spinner over an empty icon background. All
            // other statuses get the item background, tinted red for the four error or rejected
            // statuses and left untinted otherwise.
            if (entry.status == FieldStatus.Uploading || entry.status == FieldStatus.NotAvailable) {
                binding.spinnerView.visibility = View.VISIBLE
                binding.iconBackground.setBackgroundResource(0 /* none */)
            } else {
                binding.spinnerView.visibility = View.GONE
                binding.iconBackground.setBackgroundResource(R.drawable.arg_connection_item_bg)

                when (entry.status) {
                    FieldStatus.ErrorFailedUploading,
                    FieldStatus.ErrorDuplicate,
                    FieldStatus.ErrorSizeExceeded,
                    FieldStatus.Rejected -> {
                        binding.iconBackground.background.setColorFilter(
                            ContextCompat.getColor(context, R.color.arg_colorRed),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    else -> {
                        binding.iconBackground.background.clearColorFilter()
                    }
                }
            }

            // Only failed, duplicate and processing files get their own icons. Every other status
            // uses the generic file icon.
            binding.iconView.setImageResource(
                when (entry.status) {
                    FieldStatus.ErrorFailedUploading -> R.drawable.arg_ic_form_file_retry
                    FieldStatus.ErrorDuplicate -> R.drawable.arg_ic_form_file_duplicate
                    FieldStatus.NotAvailable -> R.drawable.arg_ic_form_file_processing
                    else -> R.drawable.arg_ic_form_file_field
                }
            )
            // The icon is tinted green when the file is available and red for size or rejection
            // errors. Failed and duplicate icons stay untinted and rely on the red background
            // instead.
            when (entry.status) {
                FieldStatus.Available -> {
                    binding.iconView.setColorFilter(
                        ContextCompat.getColor(context, R.color.arg_colorGreen),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                FieldStatus.ErrorSizeExceeded,
                FieldStatus.Rejected -> {
                    binding.iconView.setColorFilter(
                        ContextCompat.getColor(context, R.color.arg_colorRed),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                else -> {
                    binding.iconView.clearColorFilter()
                }
            }
            binding.fileNameText.text = entry.name
            // The size error text includes the view model's maximum size label. Any status not
            // listed here shows the placeholder text.
            binding.statusText.text = when (entry.status) {
                FieldStatus.ErrorFailedUploading -> "Upload failed. Try again."
                FieldStatus.ErrorDuplicate -> "Duplicate"
                FieldStatus.ErrorSizeExceeded -> "File size exceeds $fileConstraintSizeText"
                FieldStatus.Rejected -> "Upload failed"
                FieldStatus.Uploading -> "Uploading..."
                FieldStatus.NotAvailable -> "Processing..."
                FieldStatus.Available -> "Uploaded"
                else -> "..."
            }
            // The text colour follows the same grouping: green when available, red for the four
            // error or rejected statuses, and grey for everything else.
            binding.statusText.setTextColor(
                ContextCompat.getColor(
                    context,
                    when (entry.status) {
                        FieldStatus.Available -> R.color.arg_colorGreen
                        FieldStatus.ErrorFailedUploading,
                        FieldStatus.ErrorDuplicate,
                        FieldStatus.ErrorSizeExceeded,
                        FieldStatus.Rejected -> R.color.arg_colorRed
                        else -> R.color.arg_colorGrey600
                    }
                )
            )
            // The listeners are attached again on each bind, so they capture the entry now shown
            // rather than one from an earlier bind.
            binding.removalIconView.setOnClickListener { onRemoveClick(entry, it) }
            binding.rootView.setOnClickListener { onRetryClick(entry, it) }
        }

        /**
         * A tap on the row is ignored unless the upload failed. Duplicates, size errors and
         * rejections cannot be retried this way.
         */
        private fun onRetryClick(entry: FormFile, view: View) {
            when (entry.status) {
                FieldStatus.ErrorFailedUploading -> onFileRetry(entry)
                else -> {
                }
            }
        }

        /**
         * Removal is offered for every status, including files that are still uploading.
         */
        private fun onRemoveClick(entry: FormFile, view: View) {
            onFileRemove(entry)
        }
    }
}
