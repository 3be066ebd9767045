/*
 * Shows uploaded documents in a RecyclerView, with one header row above them. Position 0 is always
 * the header, and every later position maps to the item one index lower. getItemViewType,
 * onBindViewHolder and getItemCount must therefore keep that offset in step.
 */
package com.belsaro.ui.features.forms

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.databinding.FileEntryBinding
import com.belsaro.ui.features.forms.model.UploadedDocumentEntry

/**
 * Adapter des documents uploadés, précédés d'un en-tête.
 */
class UploadedDocumentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<UploadedDocumentEntry> = emptyList()
    val TYPE_HEADER = 1
    val TYPE_ITEM = 2

    /**
     * With two documents the count is 3: position 0 is the header, and positions 1 and 2 show
     * items[0] and items[1].
     */
    override fun getItemViewType(position: Int): Int = if (0 == position) TYPE_HEADER else TYPE_ITEM

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header has nothing to bind, so only entry rows are filled in.
        val type = if (0 == position) TYPE_HEADER else TYPE_ITEM
        if (TYPE_ITEM == type) {
            // The cast holds because onCreateViewHolder creates an EntryViewHolder for every
            // TYPE_ITEM view type.
            holder as EntryViewHolder
            val entry = items[position - 1]
            with(holder.formsFilesEntryBinding) {
                // These entries are already uploaded, so the progress spinner and the removal icon
                // are hidden and the icon is tinted green.
                spinnerView.visibility = View.GONE
                iconBackground.setBackgroundResource(R.drawable.arg_connection_item_bg)
                iconView.setImageResource(R.drawable.arg_ic_form_file_field)
                iconView.setColorFilter(ContextCompat.getColor(root.context, R.color.arg_colorGreen),
                    PorterDuff.Mode.SRC_ATOP)
                fileNameText.text = entry.name
                // Size and date go into the string resource's format as given, with no further
                // formatting.
                statusText.text = root.context.getString(R.string.arg_uploaded_documents_file_entry_details,
                    entry.size,
                    entry.date)
                statusText.setTextColor(ContextCompat.getColor(root.context, R.color.arg_colorGrey30))
                removalIconView.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return with(parent.context) {
            val layoutInflater = LayoutInflater.from(this)
            if (viewType == TYPE_ITEM) {
                EntryViewHolder(FileEntryBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                HeaderViewHolder(layoutInflater.inflate(R.layout.arg_uploaded_documents_header_item, parent, false))
            }
        }
    }

    /**
     * Nombre de documents auquel le header est ajouté.
     */
    override fun getItemCount(): Int = items.size + 1

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class EntryViewHolder(val formsFilesEntryBinding: FileEntryBinding) : RecyclerView.ViewHolder(formsFilesEntryBinding.root)
}
