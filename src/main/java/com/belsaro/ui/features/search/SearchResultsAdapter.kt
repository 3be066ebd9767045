/*
 * Fills a RecyclerView with search results using two row types: one row per Item, plus an optional
 * "can't find" row. showCantFindItem and cantFindItemFirst place that extra row either before all
 * items or after the last one. getItemViewType, bindItem and getItemCount all follow this
 * placement so that adapter positions map back to the right entry in items. For each result row,
 * SearchResultMapper.resolveStatus picks between a status label, a login hint with its logo, or
 * neither. The adapter never calls a notify method itself, so changes to items or the flags appear
 * only after the caller notifies it.
 */
package com.belsaro.ui.features.search

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.belsaro.R
import com.belsaro.data.network.responses.ConnectionState
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.ui.components.BelsaroLinkItemLogo
import com.belsaro.ui.components.BelsaroTextView
import com.belsaro.ui.components.LinkItemIcon
import com.belsaro.ui.features.connection.paydistribution.isPayDistributionEnabled
import com.belsaro.ui.global.AppModel
import com.belsaro.ui.utils.roundCorners

internal class SearchResultsAdapter(
    private val appModel: AppModel,
    private val onSearchResultClicked: (Item) -> Unit,
    private val onCantFindLinkItemClicked: () -> Unit,
    private val query: String?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When built by SearchResultMapper.toSearchResultItem without an account, every account-based
     * field here is null or false.
     */
    data class Item(
        val accountId: String?,
        val partnerStatus: ConnectionState?,
        val partnerErrorCode: String?,
        val dataPartner: FormsListResponse.FormsListItem,
        val loginHint: FormsListResponse.FormsListItem.Hint?,
        val payDistributionStatus: SyncStatus?,
        val payDistributionError: String?,
        val hasSubmittedDocuments: Boolean,
        val wasConnected: Boolean,
        val isEntirePd: Boolean,
        val isPercentAndAmount: Boolean,
    )

    var items: List<Item> = emptyList()
    var showCantFindItem: Boolean = false
    /**
     * Only has an effect while showCantFindItem is true.
     */
    var cantFindItemFirst: Boolean = false
    /**
     * View-type ids shared by getItemViewType and onCreateViewHolder. Any type other than
     * itemViewType inflates the can't-find cell.
     */
    private val itemViewType = 1
    private val cantFindViewType = 2

    override fun getItemViewType(position: Int): Int {
        // Index of the extra row, or null when it is hidden. Example: with 3 items the row sits at
        // 0 when first and at 3 when last. With no items, both placements give 0.
        val cantFindIndex = if (!showCantFindItem) {
            null
        } else if (cantFindItemFirst) {
            0
        } else {
            items.size
        }

        return if (position == cantFindIndex) {
            cantFindViewType
        } else {
            itemViewType
        }
    }

    class SearchResultViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val linkLogo: BelsaroLinkItemLogo = itemView.findViewById(R.id.linkLogo)
        val nameTextView: BelsaroTextView = itemView.findViewById(R.id.nameTextView)
        val categoryTextView: BelsaroTextView = itemView.findViewById(R.id.categoryTextView)
        val hintLogo: BelsaroLinkItemLogo = itemView.findViewById(R.id.hintLogo)
        val hintBackground: View = itemView.findViewById(R.id.hintBackground)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches using the same position rule as getItemViewType, so each holder is cast to
        // the type its layout was inflated for.
        when (getItemViewType(position)) {
            cantFindViewType -> bindCantFindItem(holder as CantFindViewHolder)
            itemViewType -> bindItem(holder as SearchResultViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.arg_search_result_list_item, parent, false)
            SearchResultViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.arg_cant_find_link_item_cell, parent, false)
            CantFindViewHolder(view)
        }
    }

    fun bindItem(holder: SearchResultViewHolder, position: Int) {
        // When the "can't find" cell is shown first, item positions are shifted by one
        val item = if (cantFindItemFirst && showCantFindItem) items[position - 1] else items[position]

        holder.nameTextView.text = item.dataPartner.name
        holder.categoryTextView.text = item.dataPartner.kindLabel
        // The colour is reset on every bind because a recycled holder may still carry a status
        // colour set below.
        holder.categoryTextView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.arg_colorGray40))

        // Partners without an integration show a fixed placeholder icon instead of a remote logo.
        if (item.dataPartner.hasIntegration) {
            holder.linkLogo.bindLogo(
                LinkItemIcon(
                    logoUrl = item.dataPartner.logoUrl,
                    name = item.dataPartner.name.orEmpty()
                )
            )
        } else {
            holder.linkLogo.setImageResource(R.drawable.arg_ic_link_item_no_integration)
        }

        // Whether pay distribution is enabled changes how a CONNECTED partner's status is
        // resolved.
        val isPayDistributionEnabled = isPayDistributionEnabled(appModel, item.dataPartner)
        val status = SearchResultMapper.resolveStatus(item, isPayDistributionEnabled)

        // A status takes precedence over the login hint. The hint views are hidden in every branch
        // but the hint one, so a recycled holder never keeps a previous row's hint.
        when {
            status != null -> {
                holder.hintLogo.isVisible = false
                holder.hintBackground.isVisible = false
                holder.categoryTextView.text = holder.itemView.context.getString(status.textResId)
                holder.categoryTextView.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, status.textColorResId)
                )
            }
            item.loginHint != null && item.dataPartner.hintShownInSearch -> {
                val loginHint = item.loginHint
                // The category text is read back from the view, so the connector and key labels
                // are appended to the kind label set above, separated by single spaces.
                val hintText = arrayOf(
                    holder.categoryTextView.text,
                    loginHint.connectorLabel,
                    loginHint.keyLabel
                )
                holder.categoryTextView.text = hintText.joinToString(" ")

                holder.hintLogo.isVisible = true
                holder.hintBackground.isVisible = true
                holder.hintLogo.bindLogo(
                    LinkItemIcon(
                        logoUrl = loginHint.imageUrl,
                        name = loginHint.keyLabel.orEmpty()
                    )
                )
            }
            else -> {
                holder.hintLogo.isVisible = false
                holder.hintBackground.isVisible = false
            }
        }

        // The listener captures this bind's item, so rebinding a recycled holder replaces it with
        // the current row's item.
        holder.itemView.setOnClickListener {
            onSearchResultClicked(item)
        }
    }

    class CantFindViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val cantFindLinkItemTextView: BelsaroTextView =
            itemView.findViewById(R.id.cantFindLinkItemTextView)
        val cantFindLinkItemIconView: AppCompatImageView =
            itemView.findViewById(R.id.cantFindLinkItemIconView)
    }

    fun bindCantFindItem(holder: CantFindViewHolder) {
        val context = holder.cantFindLinkItemTextView.context

        // The vector is rasterised into a square bitmap of the item-logo size, so it can be passed
        // to roundCorners with the line dimension and grey colour. If the vector cannot be
        // created, null is set and the image is cleared.
        holder.cantFindLinkItemIconView.setImageDrawable(
            VectorDrawableCompat.create(context.resources, R.drawable.arg_ic_cannot_find_item, null)
                ?.let { drawable ->
                    val imageSize = context.resources.getDimension(R.dimen.arg_itemLogo).toInt()
                    val bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // Bounds must match the canvas so the vector fills the whole bitmap.
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)

                    BitmapDrawable(
                        context.resources,
                        bitmap.roundCorners(
                            context.resources.getDimension(R.dimen.arg_line),
                            null,
                            ContextCompat.getColor(context, R.color.arg_colorGrey5)
                        )
                    )
                }
        )

        // Shows the query given to the adapter when there is one, otherwise a fixed title string.
        holder.cantFindLinkItemTextView.text = query ?: context.resources.getString(R.string.arg_feedback_form_link_title_queried)
        holder.itemView.setOnClickListener {
            onCantFindLinkItemClicked()
        }
    }

    override fun getItemCount(): Int {
        // Adds one row when the can't-find cell is shown, so 4 items give 5 rows.
        return items.size + if (showCantFindItem) 1 else 0
    }
}
