package com.belsaro.common.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.applyCanvas
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.belsaro.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Loads and transforms image into a circle image based on size with solid color background and border around image.

 * @param model Image source to load; when null a default avatar is generated
 * @param size Image size in pixels when generating default avatar or resizing the image
 * @param placeholder Placeholder string for when generating default avatar
 * @param placeholderFontSize Size of text within avatar in pixels when generating default avatar
 * @param borderWidth Width of border surrounding circle avatar in pixels
 * @param borderColor Color for border surrounding circle avatar
 * @param fillColor Color of the circle drawn behind the image
 * @param useSrcIn Draw the image only inside the filled circle
 */
fun <T> ImageView.loadCircularImage(
    model: T?,
    size: Float,
    placeholder: String,
    placeholderFontSize: Float,
    borderWidth: Float,
    @ColorInt borderColor: Int,
    @ColorInt fillColor: Int,
    useSrcIn: Boolean
) {
    // The spinner is shown while loading, and its stroke reuses borderWidth.
    val circularProgressDrawable = CircularProgressDrawable(context).apply {
        strokeCap = Paint.Cap.BUTT
        strokeWidth = borderWidth
        setColorSchemeColors(ContextCompat.getColor(context, R.color.arg_colorBlue60))
        start()
    }

    // A null model loads a generated size by size bitmap with the placeholder text instead.
    Glide.with(context).asBitmap().placeholder(circularProgressDrawable)
        .load(model ?: Bitmap.createBitmap(
            size.toInt(),
            size.toInt(),
            Bitmap.Config.ARGB_8888
        ).applyCanvas {

            // Defining the paint
            val paint = Paint()

            // Turn anti alias on to smooth the text
            paint.isAntiAlias = true

            // Colors background of placeholder
            drawColor(ContextCompat.getColor(context, R.color.arg_colorBlue10))

            // Adding centered text
            paint.textAlign = Paint.Align.CENTER
            // drawText places the baseline at y, so adding 0.32 times the font size pulls the text
            // to the middle. For size 96 and font 40 the baseline is 48 + 12.8 = 60.8.
            paint.textSize = placeholderFontSize
            paint.typeface = ResourcesCompat.getFont(context, R.font.arg_circular_regular)
            paint.color = ContextCompat.getColor(context, R.color.arg_colorBlue60)

            // Setting center position of text
            drawText(
                placeholder,
                (size / 2),
                (size / 2) + (placeholderFontSize * 0.32f),
                paint
            )
        }).into(object : BitmapImageViewTarget(this) {
            override fun setResource(resource: Bitmap?) {
                // A null resource clears the image.
                this@loadCircularImage.setImageDrawable(resource?.let {
                    // A radius of half the side on a size by size rect draws a full circle.
                    val radius = size / 2.0f
                    val output = Bitmap.createBitmap(size.toInt(), size.toInt(), Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(output)
                    val paint = Paint()
                    paint.isAntiAlias = true
                    // The xfermode starts cleared so the fill paints normally.
                    paint.xfermode = null

                    // Fills the circle behind the image
                    paint.color = fillColor
                    paint.style = Paint.Style.FILL
                    canvas.drawRoundRect(RectF(0.0f, 0.0f, size, size), radius, radius, paint)
                    if (useSrcIn) {
                        // SRC_IN keeps image pixels only where the circle was filled, so the
                        // corners stay transparent. Without it the image covers the whole square.
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    }
                    // The image is stretched into size by size whatever its aspect ratio.
                    canvas.drawBitmap(it, null, RectF(0.0f, 0.0f, size, size), paint)

                    // Draws the border around the circle
                    paint.style = Paint.Style.STROKE
                    paint.color = borderColor
                    paint.strokeWidth = borderWidth
                    // SRC_OVER is set again so the border draws on top instead of being masked
                    // like the image.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
                    canvas.drawRoundRect(RectF(0.0f, 0.0f, size, size), radius, radius, paint)
                    BitmapDrawable(this@loadCircularImage.resources, output)
                })
            }
        })
}
