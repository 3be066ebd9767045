/*
 * Holds what the link item error screen shows: an icon, a title, a message and up to two optional
 * buttons.
 */
package com.belsaro.ui.features.connection.error

import androidx.annotation.DrawableRes
import com.belsaro.ui.global.models.UiText

internal data class LinkItemErrorScreenState(
  @DrawableRes val iconResId: Int,
  val title: UiText,
  val message: UiText,
  val firstButton: LinkItemErrorButtonState?,
  val secondButton: LinkItemErrorButtonState?
)
