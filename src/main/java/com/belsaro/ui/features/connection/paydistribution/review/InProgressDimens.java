/*
 * Loads every dimension the in-progress layout uses from resources in one pass, so the values are
 * pixel floats fixed at construction.
 */
package com.belsaro.ui.features.connection.paydistribution.review;

import android.content.res.Resources;

import com.belsaro.R;

public final class InProgressDimens {
    public final float logoSize;
    public final float logosOverlap;
    public final float contentTopDelta;
    public final float spacing;
    public final float footerElementDelta;
    public final float arrowTopDelta;
    public final float dot0StartTop;
    public final float dot1StartTop;
    public final float dot2StartTop;

    /**
     * Resources.getDimension scales each value by the current display metrics and throws
     * NotFoundException for a missing id, so a configuration change needs a new instance to pick
     * up new values.
     */
    public InProgressDimens(Resources resources) {
        this.logoSize = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_logo_size);
        this.logosOverlap = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_logos_overlap);
        this.contentTopDelta = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_content_top_delta);
        this.spacing = resources.getDimension(R.dimen.arg_12dp);
        this.footerElementDelta = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_footer_element_delta);
        this.arrowTopDelta = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_arrow_top_delta);
        // Each of the three dots has its own starting top, so their offsets are tuned
        // independently.
        this.dot0StartTop = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_dot0_start_top);
        this.dot1StartTop = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_dot1_start_top);
        this.dot2StartTop = resources.getDimension(R.dimen.arg_pd_entire_alloc_in_progress_dot2_start_top);
    }
}
