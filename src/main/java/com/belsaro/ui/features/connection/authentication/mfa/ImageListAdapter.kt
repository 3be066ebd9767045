/*
 * Binds ImageListItem rows: a title, an optional subtitle and an optional image that Glide loads
 * into an ImageTarget, whose two callbacks hide the row's progress bar. Which list backs the rows
 * depends on filterQuery, and both the count and the binding make the same check. items,
 * filteredItems and filterQuery are public and mutable: the fragment fills items and the search
 * watcher fills the other two, and each caller must call notifyDataSetChanged itself afterwards.
 */
package com.belsaro.ui.features.connection.authentication.mfa

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.utils.ImageTarget
import com.bumptech.glide.Glide

// Adapter for the image list; while a filter query is set it shows the filtered items
internal class ImageListAdapter(
    private val isPreselected: Boolean,
    private val onItemClicked: (ImageListItem) -> Unit
): RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {

    /**
     * Row data; a null or blank subtitle hides the subtitle view, and a null imageUrl hides both
     * the image and the progress bar.
     */
    class ImageListItem(
        val id: String,
        val title: String,
        val subtitle: String?,
        val imageUrl: String?,
        val tag: String?
    )

    /**
     * Any non-null value, even an empty match list, makes the adapter show filteredItems, so a
     * query with no matches shows zero rows.
     */
    var filterQuery: String? = null
    var items: ArrayList<ImageListItem> = arrayListOf()
    /**
     * Only the search watcher fills this list; the adapter never derives it from items.
     */
    var filteredItems: ArrayList<ImageListItem> = arrayListOf()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position indexes the list that getItemCount reported, so both methods must choose the
        // list by the same filterQuery test.
        val item = filterQuery?.let { filteredItems[position] } ?: items[position]
        holder.titleView.text = item.title
        // Whitespace-only text such as "  " counts as blank and hides the view.
        if (item.subtitle.isNullOrBlank()) {
            holder.subtitleView.visibility = View.GONE
        } else {
            holder.subtitleView.text = item.subtitle
            holder.subtitleView.visibility = View.VISIBLE
        }

        // A blank URL loads nothing but keeps the image and progress views visible
        item.imageUrl?.let { url ->
            holder.image.visibility = View.VISIBLE
            // Visibility is set on every bind because recycled holders keep the state left by an
            // earlier row.
            holder.progress.visibility = View.VISIBLE
            if (url.isNotBlank()) {
                Glide.with(holder.image.context)
                    .asBitmap()
                    .load(url)
                    .into(ImageTarget(holder.image,
                        HideProgressOnSuccess(holder),
                        HideProgressOnFailure(holder),
                        0f,
                        null,
                        Color.TRANSPARENT
                    ))
            }
        } ?: run {
            // Resets both views so that a recycled holder from an image row doesn't keep showing
            // them.
            holder.progress.visibility = View.GONE
            holder.image.visibility = View.GONE
        }

        // The listener is replaced on each bind so that it captures this row's item, not the item
        // of a row the holder showed earlier.
        holder.itemView.setOnClickListener {
            onItemClicked.invoke(item)
        }
    }

    /**
     * With filterQuery set, this is the size of filteredItems, for example 0 when nothing matched,
     * and never items.size.
     */
    override fun getItemCount(): Int = filterQuery?.let {
        filteredItems.size
    } ?: items.size

    /**
     * Inflates without attaching to the parent; RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.arg_image_list_item, parent, false).let {
                ViewHolder(it)
            }

    /**
     * Looks up the four child views once per inflated row so that binds don't search the hierarchy
     * again.
     */
    internal class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val image: AppCompatImageView = itemView.findViewById(R.id.imageListImage)
        val titleView: BelsaroTextView = itemView.findViewById(R.id.imageListTitle)
        val subtitleView: BelsaroTextView = itemView.findViewById(R.id.imageListSubtitle)
        val progress: ProgressBar = itemView.findViewById(R.id.imageProgress)
    }

}
