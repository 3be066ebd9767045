/*
 * Reads the default-state logo size and two spacings in pixels once, then sets the start offset to
 * half the animator's padding minus 20dp and the logo size.
 */
package com.belsaro.ui.features.connection.paydistribution.review;

import android.content.res.Resources;

import com.belsaro.R;

public final class DefaultAllocationDimens {
    public final float logoSize;
    public final float smallSpacing;
    public final float largeSpacing;
    public final float startOffset;

    public DefaultAllocationDimens(Resources resources, PayDistributionEntireAllocSuccessAnimator payDistributionEntireAllocSuccessAnimator) {
        this.logoSize = resources.getDimension(R.dimen.arg_pd_entire_alloc_default_logo_size);
        this.smallSpacing = resources.getDimension(R.dimen.arg_4dp);
        this.largeSpacing = resources.getDimension(R.dimen.arg_16dp);
        // With padding 200, logo 48 and 20dp at 20px this is 100 - 68 = 32; the padding is read
        // once here, so later changes to it are not reflected.
        this.startOffset = (payDistributionEntireAllocSuccessAnimator.getPadding() / 2) - (resources.getDimension(R.dimen.arg_20dp) + this.logoSize);
    }
}
