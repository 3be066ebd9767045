/*
 * Immutable description of one action sheet row: title, optional drawable icon, click callback and
 * button style.
 */
package com.belsaro.ui.components.bottomsheet

import androidx.annotation.DrawableRes
import com.belsaro.ui.components.ButtonStyle

class ActionSheetItem(
  val title: String,
  @DrawableRes val iconRes: Int? = null,
  val onAction: () -> Unit,
  val type: ButtonStyle
)
