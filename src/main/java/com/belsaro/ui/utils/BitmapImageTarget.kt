/*
 * A Glide bitmap target for an AppCompatImageView that can round the bitmap before showing it and
 * runs optional callbacks after a load fails or succeeds. Glide's base target does the normal
 * handling first, and the callbacks run afterwards.
 */
package com.belsaro.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.belsaro.R
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

internal class BitmapImageTarget(
    private val imageView: AppCompatImageView,
    private val onSuccess: (() -> Unit)? = null,
    private val onFailure: (() -> Unit)? = null,
    private val rounded: Boolean
) : BitmapImageViewTarget(imageView) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        // The base call runs first, so the error drawable is already set when onFailure runs.
        super.onLoadFailed(errorDrawable)
        onFailure?.invoke()
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        // The base call reaches setResource below, so the bitmap is shown before onSuccess runs.
        super.onResourceReady(resource, transition)
        onSuccess?.invoke()
    }

    /**
     * A null resource clears the drawable. When rounded is true, the bitmap goes through
     * roundCorners with the arg_line dimension as inset and grey5 as the background.
     */
    override fun setResource(resource: Bitmap?) {
        imageView.setImageDrawable(
            if (resource == null) null else
                BitmapDrawable(imageView.resources,
                    if (rounded) resource.roundCorners(
                        inset = imageView.resources.getDimension(
                            R.dimen.arg_line
                        ), backgroundColor = ContextCompat.getColor(
                            imageView.context,
                            R.color.arg_colorGrey5
                        )
                    )
                    else resource
                )
        )

    }
}
