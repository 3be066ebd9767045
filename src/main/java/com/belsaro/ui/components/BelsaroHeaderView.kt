/*
 * Shows a title, a subtitle in one of two text sizes and, on request, a main logo with an optional
 * smaller hint logo. The init block reads the styled attributes, inflates the layout and then
 * assigns through the setters. Those setters look up the inflated views, so inflation must come
 * first. Subtitle visibility depends on both the subtitle and subtitleSmaller and is recomputed
 * whenever either of them changes.
 */
package com.belsaro.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsaro.R
import com.belsaro.common.extensions.setHidden

class BelsaroHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var title: String = ""
        set(value) {
            field = value
            findViewById<BelsaroTextView>(R.id.headerViewTitle).text = value
        }

    /**
     * The value is written to both subtitle text views, and updateSubtitleVisibility decides which
     * one shows.
     */
    var subtitle: String? = null
        set(value) {
            field = value
            findViewById<BelsaroTextView>(R.id.headerViewSubtitle).text = value
            findViewById<BelsaroTextView>(R.id.headerViewSubtitleMedium).text = value
            updateSubtitleVisibility()
        }

    private var subtitleSmaller: Boolean = false

    init {
        // Obtain title and subtitle from style.
        val (title, subtitle, subtitleMedium) = context.obtainStyledAttributes(attrs, R.styleable.BelsaroHeaderView, defStyleAttr, 0).run {
            val title = getString(R.styleable.BelsaroHeaderView_arg_header_title).orEmpty()
            val subtitle = getString(R.styleable.BelsaroHeaderView_arg_header_subtitle)
            val subtitleMedium = getBoolean(R.styleable.BelsaroHeaderView_arg_header_subtitle_smaller, false)
            recycle()
            Triple(title, subtitle, subtitleMedium)
        }

        inflate(context, R.layout.arg_header_view, this)
        this.title = title
        this.subtitle = subtitle
        setSubtitleSmaller(subtitleMedium)
    }

    /**
     * The main logo uses the large size when there is no hint item and the medium size otherwise.
     * Its size is set on layoutParams before bindLogo, which uses layoutParams.width as the image
     * size. The hint views are only made visible here, never hidden.
     */
    fun showLinkItems(mainItem: LinkItemIcon, hintItem: LinkItemIcon?) {
        var logoDimen: Float
        context.resources.getDimension(
            if (hintItem == null)
                R.dimen.arg_header_main_large_logo_size
            else
                R.dimen.arg_header_main_medium_logo_size
        ).also {
            logoDimen = it
        }

        findViewById<ConstraintLayout>(R.id.headerViewLinkItemContainer).visibility = VISIBLE
        findViewById<BelsaroLinkItemLogo>(R.id.headerViewLinkItemLogo).apply {
            layoutParams.width = logoDimen.toInt()
            layoutParams.height = logoDimen.toInt()
        }.bindLogo(mainItem)

        if (hintItem != null) {
            findViewById<ConstraintLayout>(R.id.headerViewHintBackground).visibility = VISIBLE
            findViewById<BelsaroLinkItemLogo>(R.id.headerViewHintLogo).visibility = VISIBLE
            findViewById<BelsaroLinkItemLogo>(R.id.headerViewHintLogo).bindLogo(hintItem)
        }
    }

    /**
     * A null subtitle hides both views; otherwise exactly one of them shows, and subtitleSmaller
     * set to true shows the medium view and hides the regular one. An empty string counts as a
     * subtitle.
     */
    private fun updateSubtitleVisibility() {
        val isEmpty = subtitle == null
        val subtitle = findViewById<BelsaroTextView>(R.id.headerViewSubtitle)
        val mediumSubtitle = findViewById<BelsaroTextView>(R.id.headerViewSubtitleMedium)
        subtitle.setHidden(isEmpty || subtitleSmaller)
        mediumSubtitle.setHidden(isEmpty || !subtitleSmaller)
    }

    fun setSubtitleSmaller(value: Boolean) {
        subtitleSmaller = value
        updateSubtitleVisibility()
    }
}
