/*
 * Shows a row of connected-account views built from search result items and passes taps on them to
 * a SearchFilterListener. Each setConnectedAccounts call rebuilds the row, keeping the layout's
 * first child. Every added child sends its clicks back to this view's onClick, which hands the
 * tapped account to whatever listener setConnectedAccountClickListener stored. The listener is
 * read only when a click happens, so it may be set before or after the accounts.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.belsaro.R
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem

internal class BelsaroConnectedAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // <editor-fold desc="Life-cycle">

    init {
        inflate(context, R.layout.arg_connected_account_view, this)
    }

    // </editor-fold>

    // <editor-fold desc="Handlers">

    override fun onClick(view: View?) {
        // Clicks from any other kind of view are ignored, and nothing happens while no listener
        // has been set.
        if (view is ConnectedAccountView) {
            clickListener?.onSearchFilterSelected(view.connectedAccount)
        }
    }

    // </editor-fold>

    // <editor-fold desc="Bindings">

    private var clickListener: SearchFilterListener? = null

    fun setConnectedAccountClickListener(listener: SearchFilterListener) {
        clickListener = listener
    }

    fun setConnectedAccounts(connectedAccounts: List<Pair<SearchResultItem, Boolean>>) {
        // Only the children after index 0 are removed, so the layout's first child survives each
        // rebuild.
        val childCount = findViewById<LinearLayout>(R.id.accountLayout).childCount

        // clear the accounts
        findViewById<LinearLayout>(R.id.accountLayout).removeViews(1, childCount - 1)

        if (connectedAccounts.isEmpty()) {
            findViewById<TextView>(R.id.connectedAccountsText).visibility = View.GONE
            return
        }

        connectedAccounts.forEach { (connectedAccount, enabled) ->
            findViewById<LinearLayout>(R.id.accountLayout).addView(ConnectedAccountView(context, null, 0).apply {
                bind(connectedAccount, enabled)
                setOnClickListener(this@BelsaroConnectedAccountView)
            })
        }

        // The caption shows for one to three accounts and is hidden for four or more; an empty
        // list already hid it above.
        findViewById<TextView>(R.id.connectedAccountsText).visibility =
            if (connectedAccounts.size >= 4) View.GONE else View.VISIBLE
    }

    // </editor-fold>
}
