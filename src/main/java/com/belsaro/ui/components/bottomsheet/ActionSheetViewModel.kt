/*
 * Holds what the next action sheet shows: its rows, title, subtitle and an optional cancel
 * callback. Callers set everything in one show() call, and the setters are private, so these
 * values change only there.
 */
package com.belsaro.ui.components.bottomsheet

import androidx.lifecycle.ViewModel

class ActionSheetViewModel : ViewModel() {

  var actions = listOf<ActionSheetItem>()
    private set
  var title = ""
    private set
  var subtitle = ""
    private set
  var onAction: () -> Unit = DefaultOnDismiss
    private set
  var hasCallback = false
    private set

  fun show(
    actions: List<ActionSheetItem>,
    title: String,
    subtitle: String,
    onAction: (() -> Unit)? = null
  ) {
    this.actions = actions
    this.title = title
    this.subtitle = subtitle
    // hasCallback lets the sheet tell a real callback from the no-op stored here.
    if (onAction != null) {
      this.onAction = onAction
      hasCallback = true
    } else {
      this.onAction = NoOpOnDismiss
      hasCallback = false
    }
  }

  private object NoOpOnDismiss : () -> Unit {
    override fun invoke() {}
  }

  private object DefaultOnDismiss : () -> Unit {
    override fun invoke() {}
  }
}
