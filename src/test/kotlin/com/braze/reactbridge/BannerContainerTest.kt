/*
 * Checks under Robolectric that a newly built BannerContainer has exactly one child, its
 * bannerView, with both layout dimensions set to match the parent.
 */
package com.braze.reactbridge

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannerContainerTest {

    @Test
    fun holdsItsBannerViewFillingIt() {
        val container = BannerContainer(ApplicationProvider.getApplicationContext())

        assertEquals(1, container.childCount)
        // assertSame compares identity, so the child at index 0 must be the same object that the
        // bannerView property returns.
        assertSame(container.bannerView, container.getChildAt(0))
        // Robolectric's WebView does not measure itself, so the fill shows in its layout parameters.
        assertEquals(MATCH_PARENT to MATCH_PARENT, container.bannerView.layoutParams.run { width to height })
    }
}
