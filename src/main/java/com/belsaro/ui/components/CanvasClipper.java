/*
 * Subtracts the path's interior from the canvas clip. API 26 and later use clipOutPath, while
 * older versions fall back to the deprecated clipPath with DIFFERENCE, hence the suppression.
 */
package com.belsaro.ui.components;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;

/** Clips the area inside path out of canvas. */
public final class CanvasClipper {
  @SuppressWarnings("deprecation")
  public static final boolean clipPathCompat(Canvas canvas, Path path) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      return canvas.clipOutPath(path);
    } else {
      return canvas.clipPath(path, Region.Op.DIFFERENCE);
    }
  }
}
