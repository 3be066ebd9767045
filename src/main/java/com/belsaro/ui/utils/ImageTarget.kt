/*
 * Glide bitmap target that shows loaded images with rounded corners and reports the load outcome
 * through optional callbacks. setResource replaces the default drawing by wrapping the
 * roundCorners(ratio, tintAlpha, quality) result in a BitmapDrawable. Both overrides call the
 * superclass first, so the image or error drawable is set before onSuccess or onFailure runs.
 */
package com.belsaro.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition

class ImageTarget(
    private val imageView: ImageView,
    private val onSuccess: (() -> Unit)?,
    private val onFailure: (() -> Unit)?,
    private val ratio: Float,
    private val tintAlpha: Float?,
    private val quality: Int
) : BitmapImageViewTarget(imageView) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        onFailure?.invoke()
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        super.onResourceReady(resource, transition)
        onSuccess?.invoke()
    }

    /**
     * A null resource clears the ImageView, because the let yields null.
     */
    override fun setResource(resource: Bitmap?) {
        imageView.setImageDrawable(
            resource?.let {
                BitmapDrawable(
                    imageView.resources,
                    it.roundCorners(ratio, tintAlpha, quality)
                )
            }
        )
    }
}
