/*
 * Hosts a top bar with a title, back and close buttons, a connected-accounts view, a link item
 * logo and a shadow that follows scrolling. The title is read from a styled attribute at
 * construction and can be replaced through the title property. setupBorderDisplayOnScroll hooks
 * either a RecyclerView scroll listener or a plain view scroll-change listener. Both feed
 * setObservedScrollPosition, which keeps the last position and maps it to the shadow's alpha.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belsaro.R
import com.belsaro.common.extensions.setHidden
import com.belsaro.ui.features.search.SearchResultsAdapter.Item as SearchResultItem
import kotlin.math.absoluteValue

class BelsaroNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Last observed vertical offset in pixels; RecyclerView deltas are added onto it.
     */
    private var scrollPosition = 0
    var title: String? = null
        set(value) {
            field = value
            // The setter looks up the label, so init assigns the title only after the layout is
            // inflated.
            findViewById<BelsaroTextView>(R.id.navTitleLabel).text = value
        }

    init {
        // The title attribute is read and the TypedArray recycled before inflation; the value is
        // held until the label exists.
        val attrTitle = context.obtainStyledAttributes(
            attrs, R.styleable.BelsaroNavigationBar, defStyleAttr, 0
        ).run {
            val value = getString(R.styleable.BelsaroNavigationBar_arg_nav_bar_title)
            recycle()
            value
        }

        inflate(context, R.layout.arg_navigation_bar, this)
        title = attrTitle
    }

    fun setBackButtonClickListener(listener: OnClickListener?) {
        findViewById<BelsaroNavigationButton>(R.id.navBackButton).setOnClickListener(listener)
        // The two button setters override each other: a back listener shows back and hides close,
        // a close listener does the reverse, and null hides both, so at most one button is
        // visible.
        updateButtonVisibility(listener != null, false)
    }

    fun setCloseButtonClickListener(listener: OnClickListener?) {
        findViewById<BelsaroNavigationButton>(R.id.navCloseButton).setOnClickListener(listener)
        updateButtonVisibility(false, listener != null)
    }

    fun setConnectedAccountClickListener(listener: SearchFilterListener) {
        findViewById<BelsaroConnectedAccountView>(R.id.connectedAccountsView)
            .setConnectedAccountClickListener(listener)
    }

    internal fun setConnectedAccounts(connectedAccounts: List<Pair<SearchResultItem, Boolean>>) {
        findViewById<BelsaroConnectedAccountView>(R.id.connectedAccountsView)
            .setConnectedAccounts(connectedAccounts)
    }

    fun setupBorderDisplayOnScroll(scrollView: View) {
        when (scrollView) {
            is RecyclerView -> {
                scrollView.addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // RecyclerView reports onScrolled with a zero delta after layout
                            // changes, so the position is read back from the list itself.
                            if (dy == 0) {
                                // Reading the offset from the list resets any drift in the
                                // accumulated position.
                                setObservedScrollPosition(recyclerView.computeVerticalScrollOffset())
                            } else {
                                // Deltas accumulate, so position 30 with dy 15 becomes 45.
                                setObservedScrollPosition(scrollPosition + dy)
                            }
                        }
                    }
                )
            }

            else -> {
                // Plain views report an absolute scrollY, so no accumulation is needed.
                scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                    setObservedScrollPosition(scrollY)
                }
            }
        }
    }

    private fun updateButtonVisibility(backButtonVisible: Boolean, closeButtonVisible: Boolean) {
        findViewById<BelsaroNavigationButton>(R.id.navBackButton)
            .setHidden(!backButtonVisible)
        findViewById<BelsaroNavigationButton>(R.id.navCloseButton)
            .setHidden(!closeButtonVisible)
    }

    fun getNavBarLinkItemLogoView(): ImageView {
        return this.findViewById<ImageView>(R.id.navBarLinkItemLogo)
    }

    fun setConnectedAccountsVisibility(visible: Boolean) {
        findViewById<BelsaroConnectedAccountView>(R.id.connectedAccountsView)
            .setHidden(!visible)
    }

    // The shadow fades in over the first NAV_BAR_SHADOW_PIXEL_CUTOFF pixels of scrolling.
    private fun setObservedScrollPosition(position: Int) {
        scrollPosition = position
        // Position 20 gives 20 / 40 = 0.5; 60 gives 1.5, clamped to 1.0; -20 gives 0.5 through
        // absoluteValue.
        val opacity = (position.toFloat() / NAV_BAR_SHADOW_PIXEL_CUTOFF).absoluteValue.coerceIn(0.0, 1.0)
        findViewById<ConstraintLayout>(R.id.navBarShadowView).alpha = opacity.toFloat()
    }

    companion object {
        private const val NAV_BAR_SHADOW_PIXEL_CUTOFF = 40.0
    }
}
