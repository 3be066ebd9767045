/*
 * Success screen state for a linked item, with titles and messages as string resource IDs.
 */
package com.belsaro.ui.features.connection.success

import androidx.annotation.StringRes

internal data class LinkItemSuccessUiState(
  val linkItemName: String,
  @StringRes val titleTextResId: Int,
  @StringRes val messageTextResId: Int?,
)
