/*
 * One error screen button: its style, title string resource and the action it triggers.
 */
package com.belsaro.ui.features.connection.error

import androidx.annotation.StringRes
import com.belsaro.ui.components.ButtonStyle

internal data class LinkItemErrorButtonState(val type: ButtonStyle, @StringRes val titleResId: Int, val action: LinkItemErrorAction)
