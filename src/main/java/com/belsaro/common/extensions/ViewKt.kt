/*
 * View helpers for visibility, on-screen position and bounds, and showing or hiding the soft
 * keyboard through InputMethodManager.
 */
package com.belsaro.common.extensions

import android.content.Context
import android.graphics.Point
import android.graphics.RectF
import android.view.View
import android.view.inputmethod.InputMethodManager

internal fun View.setHidden(value: Boolean) {
    // True makes the view GONE, so it takes no layout space, rather than INVISIBLE.
    visibility = if (value) View.GONE else View.VISIBLE
}

internal fun View.locationOnScreen(): Point {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    return Point(location[0], location[1])
}

internal fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

internal fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Force to show keyboard
    imm.showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

internal fun View.screenRect(): RectF {
    val location = locationOnScreen()
    val x = location.x.toFloat()
    val y = location.y.toFloat()
    // At screen point (10,20) and measured 100×50, this gives (10,20,110,70); width and height
    // read zero before measurement.
    return RectF(x, y, (measuredWidth + location.x).toFloat(), (measuredHeight + location.y).toFloat())
}

internal inline fun <T: View> T.applyVisible(block: T.() -> Unit): T {
    visibility = View.VISIBLE
    // The block runs after the view is made visible, so it can still change visibility.
    block()
    return this
}
