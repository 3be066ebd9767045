/*
 * Hosts one BannerView inside a FrameLayout, created with the container and sized to fill it.
 */
package com.braze.reactbridge

import android.content.Context
import android.widget.FrameLayout
import com.braze.ui.banners.BannerView

class BannerContainer(context: Context) : FrameLayout(context) {

    val bannerView: BannerView = BannerView(context).apply {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    init {
        addView(bannerView)
    }
}
