/*
 * Shows one connected account row, inflating its layout on construction. `bind` stores the item,
 * loads the partner logo into the large logo and then calls `setStatusIndicator`. That method asks
 * `SearchResultMapper` for a status and turns it into visibility and colour changes. Connecting
 * swaps the large logo for the pending group. Error, TakeAction and some Connected partners show
 * the tinted circle badge. Every view lookup goes through `findCachedView`. `connectedAccount` is
 * only set by `bind`, so the status code must not run before it.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.belsaro.R
import com.belsaro.ui.features.search.SearchResultMapper
import com.belsaro.ui.features.search.SearchResultStatus
import com.belsaro.ui.features.search.SearchResultsAdapter
import com.belsaro.ui.utils.loadPartnerLogo

internal class ConnectedAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Maps view ids to views found under this layout; a lookup that finds nothing is not stored,
     * so it is retried on the next call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        View.inflate(context, R.layout.arg_connected_account_item, this)
    }

    /**
     * Shows the error status group and sets the small circle drawable, tinted with the given
     * colour, as the status indicator's background. If the drawable cannot be loaded, the group is
     * still shown but the background is left as it was.
     */
    private fun setStatusBadge(@ColorRes colorRes: Int) {
        val errorStatusViewGroup = findCachedView(R.id.errorStatusViewGroup) as Group
        errorStatusViewGroup.visibility = View.VISIBLE
        val drawable = AppCompatResources
            .getDrawable(context, R.drawable.arg_ic_orange_circle_small)
        drawable?.let { d ->
            val tintedDrawable = d.also {
                DrawableCompat.setTint(
                    it,
                    ContextCompat.getColor(context, colorRes)
                )
            }
            findCachedView(R.id.statusIndicator)!!.background = tintedDrawable
        }
    }

    /**
     * Hides both status groups and shows the large logo before choosing a status. Without this
     * reset, a second `bind` with a different status would leave the previous badge or pending
     * state visible.
     */
    private fun setStatusIndicator(isEntirePd: Boolean) {
        val errorStatusViewGroup = findCachedView(R.id.errorStatusViewGroup)
        val pendingConnectionStateViewGroup =
            findCachedView(R.id.pendingConnectionStateViewGroup)
        val status = SearchResultMapper.resolveStatus(connectedAccount, isEntirePd)
        errorStatusViewGroup?.visibility = View.GONE
        pendingConnectionStateViewGroup?.visibility = View.GONE
        findCachedView(R.id.largeLinkLogo)?.visibility = View.VISIBLE
        // Statuses not listed here fall to `else` and keep only the large logo. Connected shows
        // the grey badge only when the partner's `showsConnectedBadge` returns true.
        when(status) {
            SearchResultStatus.Connecting -> {
                errorStatusViewGroup!!.visibility = View.GONE
                (findCachedView(R.id.largeLinkLogo) as BelsaroLinkItemLogo).visibility = View.GONE
                pendingConnectionStateViewGroup!!.visibility = View.VISIBLE
                val pendingLogo =
                    findCachedView(R.id.pendingConnectionLinkLogo) as BelsaroLinkItemLogo
                pendingLogo.loadPartnerLogo(connectedAccount.dataPartner)
            }
            SearchResultStatus.Error -> setStatusBadge(R.color.arg_colorRed)
            SearchResultStatus.TakeAction -> setStatusBadge(R.color.arg_colorOrange60)
            SearchResultStatus.Connected -> {
                if (connectedAccount.dataPartner.showsConnectedBadge()) {
                    setStatusBadge(R.color.arg_colorGray4)
                }
            }
            else -> Unit
        }
    }

    fun bind(
        connectedAccount: SearchResultsAdapter.Item,
        isEntirePd: Boolean
    ) {
        // Must be assigned first, because `setStatusIndicator` reads `connectedAccount` and would
        // throw on an uninitialized lateinit.
        this.connectedAccount = connectedAccount
        val largeLinkLogo = findCachedView(R.id.largeLinkLogo) as BelsaroLinkItemLogo
        largeLinkLogo.loadPartnerLogo(connectedAccount.dataPartner)
        setStatusIndicator(isEntirePd)
    }

    /**
     * Returns the cached view if there is one; otherwise it calls `findViewById` and caches the
     * result only when it is non-null.
     */
    private fun findCachedView(@IdRes id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView == null) {
            val view = findViewById<View>(id)
            if (view != null) viewCache[id] = view
            return view
        }

        return cachedView
    }

    /**
     * Set only by `bind`; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var connectedAccount: SearchResultsAdapter.Item

}
