/*
 * Glide-based image loading and bitmap drawing for logos. loadImage loads a URL into a view and
 * reports the outcome through callbacks. loadLogo loads a logo URL as a bitmap. When the URL is
 * null, it draws an initials placeholder in memory and loads that bitmap instead. It hands the
 * result to ImageTarget with an inset and a border color. roundCorners clips a bitmap to a rounded
 * or circular shape inside an inset ring filled with a background color.
 */
package com.belsaro.ui.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.belsaro.R
import com.belsaro.data.network.responses.FormsListResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlin.math.floor

internal fun loadImage(
    url: String, holder: AppCompatImageView,
    onSuccess: ((Drawable?) -> Unit)? = null,
    onFailure: (() -> Unit)? = null
) {
    Glide.with(holder)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onFailure?.invoke()
                    // Returning false lets Glide go on and set the error or result into the view
                    // itself, so the callbacks only observe.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onSuccess?.invoke(resource)
                    return false
                }
            })
            .into(holder)
}

/**
 * A null partner name gives an empty string, which yields no initials in the placeholder.
 */
internal fun ImageView.loadPartnerLogo(
    dataPartner: FormsListResponse.FormsListItem,
    onSuccess: (() -> Unit)? = null,
    onFailure: (() -> Unit)? = null
) {
    loadLogo(
        logoUrl = dataPartner.logoUrl,
        itemName = dataPartner.name.orEmpty(),
        onSuccess = onSuccess,
        onFailure = onFailure
    )
}

internal fun ImageView.loadLogo(
    logoUrl: String?,
    itemName: String,
    onSuccess: (() -> Unit)? = null,
    onFailure: (() -> Unit)? = null
) {
    val itemSize = context.resources.getDimension(R.dimen.arg_itemLogo)
    val placeholderText = initials(itemName)
    val inset = context.resources.getDimension(R.dimen.arg_line)
    val borderColor = ContextCompat.getColor(context, R.color.arg_colorGrey5)
    // The model is either the URL or a ready-made bitmap, so one request path serves both cases.
    val requestBuilder = Glide.with(context)
            .asBitmap()
            .load(logoUrl ?: run {
                // Placeholder with the item's initials when there is no logo URL
                val logoSize = itemSize.toInt()
                val bitmap = Bitmap.createBitmap(logoSize, logoSize, Bitmap.Config.ARGB_8888)
                val inlineContext = context
                val thickBorderThickness =
                    inlineContext.resources.getDimension(R.dimen.arg_thickBorder)
                val center = itemSize / 2
                val innerRadius =
                    inlineContext.resources.getDimension(R.dimen.arg_itemPlaceholderInnerBorder)

                val paint = Paint()
                val canvas = Canvas(bitmap)

                canvas.drawColor(Color.WHITE)
                // Drawn over the white fill in the default mode, so white shows through only if
                // grey5 has transparency.
                canvas.drawColor(ContextCompat.getColor(inlineContext, R.color.arg_colorGrey5))

                paint.textAlign = Paint.Align.CENTER
                paint.textSize =
                    inlineContext.resources.getDimension(R.dimen.arg_itemPlaceholderText)
                paint.typeface = ResourcesCompat.getFont(inlineContext, R.font.arg_circular_medium)
                paint.color = ContextCompat.getColor(inlineContext, R.color.arg_colorGrey20)
                canvas.drawText(
                    placeholderText,
                    center.toFloat(),
                    center + ((paint.descent() - paint.ascent()) / 2) - paint.descent(),
                    paint
                )

                paint.xfermode = null
                paint.style = Paint.Style.STROKE
                paint.color = ContextCompat.getColor(inlineContext, R.color.arg_colorGrey10)
                paint.strokeWidth = thickBorderThickness
                // A stroked circle at innerRadius draws a ring around the initials.
                canvas.drawCircle(center.toFloat(), center.toFloat(), innerRadius, paint)

                return@run bitmap
            })

    requestBuilder
            .into(
                ImageTarget(
                    this,
                    onSuccess,
                    onFailure,
                    inset,
                    null,
                    borderColor
                )
            )
}


/**
 * Draws the bitmap into an inset rounded mask, fills everything behind it with backgroundColor,
 * then clips the result to an outer rounded rectangle. Width is used for both axes of the inner
 * shapes, so the bitmap is treated as square.
 */
internal fun Bitmap.roundCorners(
    inset: Float,
    roundCornerSize: Float? = null,
    backgroundColor: Int
): Bitmap {
    val mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val rawSize = (width - 2 * inset)
    val density = Resources.getSystem().displayMetrics.density
    // Without roundCornerSize, the radius is half the inset width, giving a circle. Example: width
    // 100 and inset 2 give rawSize 96 and radius 48.
    val roundCornerRadius = roundCornerSize ?: (rawSize / 2)
    // The outer radius defaults to half the full width, which is again a circle. An explicit size
    // adds one density unit.
    val paddingSize = roundCornerSize?.let { it + density } ?: width / 2f

    val maskPaint = Paint()
    val canvas = Canvas(mask)
    maskPaint.isAntiAlias = true
    maskPaint.xfermode = null
    maskPaint.style = Paint.Style.FILL

    canvas.drawRoundRect(
        RectF(inset, inset, (width) - inset, (width) - inset),
        roundCornerRadius,
        roundCornerRadius,
        maskPaint
    )

    // With SRC_IN, the bitmap is kept only where the mask shape is already opaque.
    maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    // Flooring the inset makes the image rect slightly larger than the shape. Example: inset 2.5
    // draws from 2, so the anti-aliased edge of the shape is filled with image pixels.
    val flooredInset = floor(inset)
    canvas.drawBitmap(
        this,
        null,
        RectF(
            flooredInset,
            flooredInset,
            width - flooredInset,
            (width) - flooredInset
        ),
        maskPaint
    )

    // With DST_OVER, the fill goes behind the existing pixels, so only transparent areas take
    // backgroundColor.
    maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    maskPaint.style = Paint.Style.FILL
    maskPaint.color = backgroundColor
    canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), maskPaint)

    val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val resultPaint = Paint()
    val resultCanvas = Canvas(resultBitmap)

    resultPaint.isAntiAlias = true
    resultPaint.xfermode = null
    resultPaint.style = Paint.Style.FILL

    resultCanvas.drawRoundRect(
        RectF(
            0f,
            0f,
            width.toFloat(),
            height.toFloat()
        ), paddingSize, paddingSize, resultPaint
    )

    // Keeps the mask content only inside the outer rounded rectangle, which trims the background
    // corners.
    resultPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    resultCanvas.drawBitmap(mask, 0f, 0f, resultPaint)

    return resultBitmap
}
