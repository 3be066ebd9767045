/*
 * Binds a file-upload field row in the form list and sends taps to the file picker. bind picks the
 * icon, subtitle and colours for either the error state or the normal state, then fills in the
 * file count. A tap goes through onFilePickerClicked, which first writes a FilesListModel into the
 * shared FormViewModel and posts dataChanged. Only after that does it call the host callback, so
 * the view model is already set when the host reacts.
 */
package com.belsaro.ui.features.forms.viewholders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.features.forms.FormAdapter
import com.belsaro.ui.features.forms.FormViewModel
import com.belsaro.ui.features.forms.model.FilesListModel
import com.belsaro.ui.features.forms.model.FormField

internal class FileFieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(fileItem: FormAdapter.FormItem.FileFieldItem, viewModel: FormViewModel, handleFilePickerClick: (Boolean) -> Unit) {
        // The entry splits into the field key and its FormField, and the key is passed on when the
        // row is tapped. A file field that follows another file field hides its top separator, so
        // only one line shows between them.
        val (key, item) = fileItem.entry
        (itemView.findViewById(R.id.fileFieldTopSeparator) as View).visibility =
            if (fileItem.isPreviousFileField) View.GONE else View.VISIBLE
        (itemView.findViewById(R.id.fileFieldTitleTextView) as BelsaroTextView).text = item.title
        // An error takes precedence over the success state: the icon turns red, the error text
        // becomes the subtitle, and the count turns red.
        if (item.error != null) {
            (itemView.findViewById(R.id.fileFieldIconView) as AppCompatImageView).setImageResource(
                R.drawable.arg_ic_form_file_field_error
            )
            val fileSubtitleView = itemView.findViewById(R.id.fileFieldSubtitleView) as BelsaroTextView
            fileSubtitleView.text = item.error
            fileSubtitleView.visibility = View.VISIBLE
            fileSubtitleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.arg_colorRed))

            (itemView.findViewById(R.id.fileFieldCountView) as BelsaroTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.arg_colorRed)
            )
        } else {
            // The success icon needs at least one file even when minItems is zero or negative. For
            // example, minItems 0 with 1 file shows success, while minItems 0 with 0 files shows
            // the plain icon.
            val minItems = maxOf(item.minItems, 1)
            (itemView.findViewById(R.id.fileFieldIconView) as AppCompatImageView).setImageResource(
                if (item.files.size >= minItems) R.drawable.arg_ic_form_file_field_success
                else R.drawable.arg_ic_form_file_field
            )

            // When a description exists it shows in grey. Otherwise the subtitle is hidden, so a
            // recycled row that was bound in the error state does not keep its old error text.
            item.fileUploadUi?.description?.let {
                val fileSubtitleView = itemView.findViewById(R.id.fileFieldSubtitleView) as BelsaroTextView
                fileSubtitleView.text = it
                fileSubtitleView.setTextColor(ContextCompat.getColor(itemView.context, R.color.arg_colorGrey40))
                fileSubtitleView.visibility = View.VISIBLE
            } ?: run {
                (itemView.findViewById(R.id.fileFieldSubtitleView) as BelsaroTextView).visibility = View.GONE
            }

            (itemView.findViewById(R.id.fileFieldCountView) as BelsaroTextView).setTextColor(
                ContextCompat.getColor(itemView.context, R.color.arg_colorGrey40)
            )
        }
        (itemView.findViewById(R.id.fileFieldCountView) as BelsaroTextView).text = when {
            // With no files, a required field (minItems above zero) shows 0, and any other field
            // shows the literal text Optional.
            item.files.isEmpty() -> if (item.minItems > 0) "0" else "Optional"
            else -> item.files.size.toString()
        }
        // The listener is replaced on every bind, so it always captures the key and field
        // currently bound to this row.
        itemView.setOnClickListener {
            onFilePickerClicked(viewModel, Pair(key, item), handleFilePickerClick)
        }
    }

    companion object {
        internal fun onFilePickerClicked(
            viewModel: FormViewModel,
            entry: Pair<String, FormField>,
            handleFilePickerClick: (Boolean) -> Unit
        ) {
            // The title falls back to the full title when shortTitle is null. A missing subtitle
            // or first-button label becomes an empty string, while the add-another and done titles
            // stay null.
            viewModel.filesListModel = FilesListModel(
                fieldId = entry.first,
                title = entry.second.shortTitle ?: entry.second.title,
                subtitle = entry.second.fileUploadUi?.description ?: "",
                addFirstButtonTitle = entry.second.fileUploadUi?.actionButtonLabel ?: "",
                addAnotherButtonTitle = entry.second.fileUploadUi?.docAddAnotherButtonTitle,
                doneButtonTitle = entry.second.fileUploadUi?.docDoneButtonTitle,
                maxItems = entry.second.maxItems
            )
            // postValue hands the change to LiveData observers on the main thread, and it is
            // queued before the host callback runs.
            viewModel.dataChanged.postValue(true)
            // The callback receives true only when the field has no files yet.
            handleFilePickerClick.invoke(entry.second.files.isEmpty())
        }
    }
}
