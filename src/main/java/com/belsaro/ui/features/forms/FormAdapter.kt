/*
 * Shows a form as a RecyclerView list in which each FormItem subtype gets its own view type,
 * layout and holder. getItemViewType turns the item at a position into an ID, onCreateViewHolder
 * inflates the layout for that ID, and onBindViewHolder casts the holder back and fills it from
 * the item, the title and description, and the view model. Text input rows are filled here, while
 * selector and file rows pass their item and callbacks to their holder's bind.
 */
package com.belsaro.ui.features.forms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroFloatingHintEditText
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.features.connection.authentication.mfa.ImageListViewModel
import com.belsaro.ui.features.forms.model.FormField
import com.belsaro.ui.features.forms.viewholders.EmptyViewHolder
import com.belsaro.ui.features.forms.viewholders.FileFieldViewHolder
import com.belsaro.ui.features.forms.viewholders.PlaceholderViewHolder
import com.belsaro.ui.features.forms.viewholders.SelectorViewHolder
import com.belsaro.ui.features.forms.viewholders.TextInputCallback
import com.belsaro.ui.utils.loadLogo

/**
 * Both callbacks are var and are read at bind time, so a newly assigned lambda reaches only rows
 * bound after the assignment.
 */
internal class FormAdapter(
    private val viewModel: FormViewModel,
    private val imageListModel: ImageListViewModel,
    var handleSelectorClick: () -> Unit,
    var handleFilePickerClick: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The kinds of rows shown in the form list.
     */
    sealed class FormItem {

        /**
         * Carries no data: the header row takes its content from the adapter's title and
         * description and from the view model's linkItem.
         */
        object HeaderItem : FormItem()

        data class SelectionItem(
            val entry: Map.Entry<String, FormField>
        ) : FormItem()

        data class TextInputItem(
            val entry: Map.Entry<String, FormField>
        ) : FormItem()

        data class FileFieldItem(
            val entry: Map.Entry<String, FormField>,
            val isPreviousFileField: Boolean
        ) : FormItem()
    }

    // Type ID for the header view type.
    private val viewTypeHeader = 1

    // Type ID for the picker selection view type.
    private val viewTypeSelection = 2

    // Type ID for the file field view type.
    private val viewTypeFileField = 4

    // Type ID for the text input view type.
    private val viewTypeTextInput = 5

    /**
     * The primary title to be displayed in this view.
     */
    var title = ""

    /**
     * The secondary description to be displayed in this view.
     */
    var description = ""

    /**
     * The data set of the recyclerView grouping the form fields.
     */
    var items = ArrayList<FormItem>()

    /**
     * The when must cover every FormItem subtype, so a new subtype will not compile until it gets
     * an ID here. Its ID must also be matched in onCreateViewHolder, or it falls into the text
     * input branch there.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is FormItem.HeaderItem -> viewTypeHeader
            is FormItem.SelectionItem -> viewTypeSelection
            is FormItem.TextInputItem -> viewTypeTextInput
            is FormItem.FileFieldItem -> viewTypeFileField
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is FormItem.HeaderItem -> {
                // The cast holds because onCreateViewHolder builds a PlaceholderViewHolder for the
                // header ID that getItemViewType gives this item.
                val header = holder as PlaceholderViewHolder

                val product = viewModel.linkItem
                val logoImageView = header.itemView.findViewById<AppCompatImageView>(R.id.iconImageView)
                if (product != null) {
                    logoImageView.loadLogo(product.label, product.name, null, null)
                } else {
                    logoImageView.visibility = View.GONE
                }

                // Bind title
                header.itemView.findViewById<BelsaroTextView>(R.id.formTitleTextView).text = title

                // Bind description
                header.itemView.findViewById<BelsaroTextView>(R.id.formDescriptionTextView).apply {
                    // An empty description is set to GONE, so it takes no layout space under the
                    // title.
                    visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
                }
                header.itemView.findViewById<BelsaroTextView>(R.id.formDescriptionTextView).text = description
            }
            is FormItem.SelectionItem -> {
                val selection = holder as SelectorViewHolder

                // Bind picker selection
                selection.bind(item, handleSelectorClick, imageListModel)
            }
            is FormItem.TextInputItem -> {
                val textInput = holder as EmptyViewHolder

                // The key names the field both in the content description and in the
                // TextInputCallback built with the view model.
                val (key, formField) = item.entry
                val error = formField.error

                // Bind text field
                val entry = textInput.itemView.findViewById<BelsaroFloatingHintEditText>(R.id.textInput)
                entry.errorText = error
                // Help text is hidden first on every bind, so a recycled row keeps no help from
                // another field. It is shown again only when the field has no error and has help
                // text, so an error and help never show together.
                textInput.itemView.findViewById<BelsaroTextView>(R.id.helpText).visibility = View.GONE
                if (error == null) {
                    formField.help?.let { help ->
                        textInput.itemView.findViewById<BelsaroTextView>(R.id.helpText).apply {
                            hint = help
                            visibility = View.VISIBLE
                        }
                    }
                }
                entry.hint = formField.title
                entry.setText(formField.value)
                // Gives each field its own accessibility label; for example, key "email" gives
                // "form-field-email".
                entry.contentDescription = "form-field-$key"
                // A listener tied to this row's key is given on each bind, because a recycled row
                // may now show a different field.
                entry.setValueChangeListener(TextInputCallback(viewModel, key))
            }
            is FormItem.FileFieldItem -> {
                val fileField = holder as FileFieldViewHolder

                // Bind file field
                fileField.bind(item, viewModel, handleFilePickerClick)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each ID from getItemViewType picks a layout. The text input ID 5, and any other
        // unmatched ID, goes to the else branch and gets the text input layout with an
        // EmptyViewHolder.
        return when (viewType) {
            viewTypeHeader -> {
                val headerView = inflater.inflate(R.layout.arg_forms_header_item, parent, false)
                PlaceholderViewHolder(headerView)
            }
            viewTypeFileField -> {
                val view = inflater.inflate(R.layout.arg_forms_file_field, parent, false)
                FileFieldViewHolder(view)
            }
            viewTypeSelection -> {
                val pickerView = inflater.inflate(R.layout.arg_forms_selection_item, parent, false)
                SelectorViewHolder(pickerView)
            }
            else -> {
                val view = inflater.inflate(R.layout.arg_forms_text_input_item, parent, false)
                EmptyViewHolder(view)
            }
        }
    }

    /**
     * The header counts as a row only when a HeaderItem is present in items; the adapter never
     * adds one itself.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
