/*
 * Shows one suggested link item as a row with its name, partner logo and, only when the item has a
 * login hint, a second hint logo. setLinkItem fills the inflated children and then stores the
 * item, so the owning suggestions view can read it back when the row is clicked.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.belsaro.R
import com.belsaro.common.extensions.setHidden
import com.belsaro.domain.usecase.search.ResolvedLinkItem
import com.belsaro.ui.utils.loadPartnerLogo

class BelsaroLinkSuggestionItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Read by the click handler in BelsaroLinkSuggestionsView; reading it before setLinkItem has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var suggestedLinkItem: ResolvedLinkItem

    init {
        // The row layout is inflated into this view itself, so the ids looked up in setLinkItem
        // resolve against these children.
        inflate(context, R.layout.arg_link_suggestion_item, this)
    }

    fun setLinkItem(linkItem: ResolvedLinkItem) {
        findViewById<BelsaroTextView>(R.id.linkItemName).text = linkItem.value.name
        val logoView = findViewById<BelsaroLinkItemLogo>(R.id.linkItemLogo)
        logoView.loadPartnerLogo(linkItem.value)

        // The hint group is toggled on every bind, so binding an item without a loginHint hides a
        // hint left by an earlier item.
        findViewById<Group>(R.id.hintLogoViewGroup)
            .setHidden(linkItem.loginHint == null)

        linkItem.loginHint?.let {
            val hintLogoView = findViewById<BelsaroLinkItemLogo>(R.id.hintLogo)
            hintLogoView.bindLogo(LinkItemIcon(it.imageUrl, it.keyLabel.orEmpty()))
        }

        // Stored only after the views are filled, so a click handler reading it sees the item that
        // is on screen.
        suggestedLinkItem = linkItem
    }
}
