/*
 * Turns a link item's error and its linked account's state into the state of the error screen.
 * updateState takes one of two paths. An auth-required error offers reauthentication and removal.
 * Any other case picks buttons by whether the account has a connection error, a pay distribution
 * error, or neither. The result goes to errorState for the screen to observe, and
 * createRemoveButton supplies the removal button shared by several branches.
 */
package com.belsaro.ui.features.connection.error

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.common.sentry.ExceptionHandler
import com.belsaro.data.network.responses.AccountResponse
import com.belsaro.data.network.responses.ErrorMapping
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.data.network.responses.SyncStatus
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.global.models.UiText
import com.belsaro.ui.utils.buildErrorMessage

internal class LinkItemErrorViewModel(private var exceptionHandler: ExceptionHandler) : ViewModel() {
  /**
   * Set through LiveData.setValue, so updateState must run on the main thread.
   */
  val errorState = MutableLiveData<LinkItemErrorScreenState>()
  private val belsaro = Belsaro.instance

  fun updateState(
    error: Pair<String, ErrorMapping>?,
    linkItem: FormsListResponse.FormsListItem,
    account: AccountResponse?
  ) {

    // error.first carries the raw status; a null error skips this branch and falls through to the
    // generic handling.
    if (error?.first == ErrorMapping.ErrorStatus.AUTH_REQUIRED.raw) {
      errorState.value = LinkItemErrorScreenState(
        iconResId = R.drawable.arg_ic_icon_warning,
        title = UiText.Text(linkItem.name.orEmpty()),
        message = UiText.Text(
          buildErrorMessage(
            error.second,
            belsaro.config.companyName,
            linkItem
          )
        ),
        firstButton = account?.id?.let {
          // Both buttons exist only when the account has an id; without one the screen shows no
          // buttons.
          LinkItemErrorButtonState(
            type = ButtonStyle.PRIMARY,
            titleResId = R.string.arg_reauth_cta,
            action = LinkItemErrorAction.ReauthAccount(it)
          )
        },
        secondButton = account?.id?.let { createRemoveButton(linkItem, it) }
      )
    } else {
      val mapping = error?.second
      val accountId = account?.id
      val connectionError = account?.connection?.errorCode
      // Only a pay distribution whose status is ERROR counts, and a null errorCode still leaves
      // this branch disabled.
      val payDistributionError = account?.payDistribution
        ?.takeIf { it.status == SyncStatus.ERROR }
        ?.run { errorCode }
      // Without a mapping the flow is treated as continuing, so retry-style buttons appear.
      val endsFlow = mapping?.endsFlow ?: false

      val button: LinkItemErrorButtonState?
      val secondButton: LinkItemErrorButtonState?
      when {
        // A connection error takes precedence: when both errors are present only this branch runs.
        connectionError != null -> {
          // endsFlow true gives a lone Done button; false gives Try again plus Cancel.
          button = if (endsFlow) {
            LinkItemErrorButtonState(
              type = ButtonStyle.PRIMARY,
              titleResId = R.string.arg_done,
              action = LinkItemErrorAction.Done
            )
          } else {
            LinkItemErrorButtonState(
              type = ButtonStyle.PRIMARY,
              titleResId = R.string.arg_try_again,
              action = LinkItemErrorAction.TryAgain
            )
          }
          secondButton = if (endsFlow) {
            null
          } else {
            LinkItemErrorButtonState(
              type = ButtonStyle.SECONDARY,
              titleResId = R.string.arg_cancel,
              action = LinkItemErrorAction.Cancel
            )
          }
        }

        // endsFlow true gives Remove then Done; false gives Update pay allocation, offered only
        // with a pay distribution config, then Remove.
        accountId != null && payDistributionError != null -> {
          button = if (endsFlow) {
            createRemoveButton(linkItem, accountId)
          } else if (belsaro.config.payDistributionConfig != null) {
            LinkItemErrorButtonState(
              type = ButtonStyle.PRIMARY,
              titleResId = R.string.arg_update_pay_distribution,
              action = LinkItemErrorAction.UpdatePayAllocation(
                linkItemId = linkItem.id!!,
                accountId = accountId
              )
            )
          } else {
            // Without a pay distribution config the update cannot be offered; report it instead.
            exceptionHandler.captureMessage("A client has initialised a Link session without PD config with a user who is linked to an Account with a PD operation in progress.")
            null
          }
          secondButton = if (endsFlow) {
            LinkItemErrorButtonState(
              type = ButtonStyle.PRIMARY,
              titleResId = R.string.arg_done,
              action = LinkItemErrorAction.Done
            )
          } else {
            createRemoveButton(linkItem, accountId)
          }
        }

        else -> {
          // With neither error present, a single primary button uses the done string and
          // dispatches Cancel.
          button = LinkItemErrorButtonState(
            type = ButtonStyle.PRIMARY,
            titleResId = R.string.arg_done,
            action = LinkItemErrorAction.Cancel
          )
          secondButton = null
        }
      }

      // The warning icon is used only when the mapping title is exactly "Connection pending"; any
      // other title, or none, gets the error icon.
      errorState.value = LinkItemErrorScreenState(
        iconResId = when (mapping?.title) {
          "Connection pending" -> R.drawable.arg_ic_icon_warning
          else -> R.drawable.arg_ic_error_icon
        },
        title = mapping?.title?.let { UiText.Text(it) } ?: UiText.Resource(R.string.arg_error),
        message = mapping?.let {
          // Without a mapping the message falls back to a resource string formatted with the link
          // item's name, or an empty string when it has none.
          UiText.Text(
            buildErrorMessage(
              it,
              belsaro.config.companyName,
              linkItem
            )
          )
        }
          ?: UiText.Resource(
            R.string.arg_connection_error_message,
            listOf(linkItem.name.orEmpty())
          ),
        firstButton = button,
        secondButton = secondButton
      )
    }
  }

  /**
   * The RevokeAccess action carries both ids, and linkItem.id!! throws when the link item has no
   * id.
   */
  private fun createRemoveButton(linkItem: FormsListResponse.FormsListItem, accountId: String): LinkItemErrorButtonState {
    return LinkItemErrorButtonState(
      type = ButtonStyle.DESTRUCTIVE,
      titleResId = R.string.arg_remove_connection,
      action = LinkItemErrorAction.RevokeAccess(linkItem.id!!, accountId)
    )
  }
}
