/*
 * Helpers that build bottom action sheets for connected accounts and document uploads and send
 * analytics events. Each sheet function first tracks that the sheet opened. It then fills
 * actionSheetModel with the action items, a title, a subtitle and an optional dismiss callback,
 * and shows a new ModalBottomSheet on the fragment's parent fragment manager. The revoke-access
 * sheet reports the confirm tap to both the publicBi and segment trackers before it starts account
 * deletion. The upload sheet hands the chosen source to the caller's activity result launchers, so
 * picked files come back through those launchers, not here.
 */
package com.belsaro.ui.features.connection.utils

import android.content.Intent
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.analytics.TrackEvents
import com.belsaro.data.network.Api
import com.belsaro.data.network.responses.FormsListResponse
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ActionSheetViewModel
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet
import com.belsaro.ui.features.connection.authentication.login.CompanyNameUtils
import com.belsaro.ui.global.AccountModel
import com.belsaro.ui.global.confirmAccountDeletion
import kotlinx.coroutines.launch

internal fun showRevokeAccessSheet(
  fragment: Fragment,
  screenName: String,
  actionSheetModel: ActionSheetViewModel,
  belsaroApi: Api,
  accountModel: AccountModel,
  accountId: String,
  linkItem: FormsListResponse.FormsListItem,
) {
  // The user ID is read once, when the sheet is built, and the confirm handler reuses it later.
  val userId = belsaroApi.userId
  val belsaro = Belsaro.instance

  belsaro.segment?.trackEvent(
    TrackEvents.REVOKE_ACCESS_CLICK, mapOf(
      "screen" to screenName,
      "accountId" to accountId,
      "linkItem" to linkItem.id,
    ), null
  )

  val actionSheetItems = arrayListOf(
    //remove link item
    ActionSheetItem(
      title = fragment.getString(R.string.arg_remove_link_item_action_sheet_button_title),
      iconRes = null,
      onAction = {
        Belsaro.instance.publicBi?.trackEvent(
          name = "account status - disconnected",
          linkItemId = linkItem.id,
          accountId = accountId,
          props = emptyMap(),
          userId = userId,
        )
        Belsaro.instance.segment?.trackEvent(
          TrackEvents.REVOKE_ACCESS_CONFIRM_CLICK, mapOf(
            "screen" to screenName,
            "accountId" to accountId,
            "linkItem" to linkItem.id,
          )
        )

        accountModel.accountDeletedLiveData.value = null
        accountModel.viewModelScope.launch {
          // accountDeletedLiveData is reset to null before deletion starts. The deletion runs in
          // the account view model's coroutine scope, not the fragment's, so closing the sheet or
          // the fragment does not stop it.
          accountModel.confirmAccountDeletion(accountId)
        }
      },

      type = ButtonStyle.DESTRUCTIVE
    ),
    //cancel
    ActionSheetItem(
      title = fragment.requireContext().getString(R.string.arg_cancel),
      iconRes = null,
      onAction = {},
      type = ButtonStyle.SECONDARY
    )
  )


  //show sheet
  actionSheetModel.show(
    actions = actionSheetItems,
    title = fragment.getString(
      R.string.arg_remove_link_item_action_sheet_title,
      linkItem.name,
    ),
    subtitle = fragment.getString(
      R.string.arg_remove_link_item_action_sheet_text,
      linkItem.name,
      CompanyNameUtils.companyName(Belsaro)
    ),
    onAction = null
  )
  // The actions and titles are set on actionSheetModel before a new ModalBottomSheet is shown
  // without a tag. The remove action's title and subtitle include the link item name, and the
  // subtitle also includes the company name.
  ModalBottomSheet().show(
    fragment.parentFragmentManager, null
  )
}


/**
 * Records which upload option the user picked, sending the document type, link item and an action
 * label ("photo_library", "files", "cancel" or "dismiss") as properties.
 */
internal fun trackDocUploadActionSet(
  documentType: String,
  linkItem: String,
  action: String,
) {
  val belsaro = com.belsaro.Belsaro.instance

  belsaro.segment?.trackEvent(
    TrackEvents.DOC_UPLOAD_ACTION_SET,
    mapOf("documentType" to documentType, "linkItem" to linkItem, "action" to action),
    null
  )
}

/**
 * Tracks that a system picker was opened. It is called right after the action-set event for photo
 * library and files, but not for cancel or dismiss.
 */
internal fun trackDocUploadDialogOpened(documentType: String, linkItem: String) {
  val belsaro = com.belsaro.Belsaro.instance

  belsaro.segment?.trackEvent(
    TrackEvents.DOC_UPLOAD_DIALOG_OPENED,
    mapOf(
      "documentType" to documentType, "linkItem" to linkItem
    )
  )
}

internal fun showDocUploadSheet(
  fragment: Fragment,
  actionSheetModel: ActionSheetViewModel,
  fileContentLauncher: ActivityResultLauncher<String>,
  imagePickerLauncher: ActivityResultLauncher<Intent>,
  docType: String,
  linkItemId: String
) {
  val belsaro = com.belsaro.Belsaro.instance
  belsaro.segment?.trackEvent(
    TrackEvents.DOC_UPLOAD_ACTION_SHEET_OPENED, mapOf(
      "linkItem" to linkItemId
    ), null
  )

  val actionSheetItems = arrayListOf(
    //photo library
    ActionSheetItem(
      title = "Photo Library",
      iconRes = R.drawable.arg_ic_doc_upload_photos,
      onAction = {
        trackDocUploadActionSet(docType, linkItemId, "photo_library")
        trackDocUploadDialogOpened(docType, linkItemId)

        val intent = Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        intent.putExtra(
          Intent.EXTRA_MIME_TYPES, arrayOf(
            "image/jpg",
            "image/jpeg",
            "image/png"
          )
        )

        imagePickerLauncher.launch(intent)
      },
      type = ButtonStyle.BLUE
    ),
    //files
    ActionSheetItem(
      title = "Files",
      iconRes = R.drawable.arg_ic_doc_upload_files,
      onAction = {
        trackDocUploadActionSet(docType, linkItemId, "files")
        trackDocUploadDialogOpened(docType, linkItemId)

        fileContentLauncher.launch("application/pdf")
      },
      type = ButtonStyle.BLUE
    ),
    //cancel
    ActionSheetItem(
      title = fragment.requireContext().getString(R.string.arg_cancel),
      iconRes = null,
      onAction = {
        trackDocUploadActionSet(docType, linkItemId, "cancel")
      },
      type = ButtonStyle.SECONDARY,
    )
  )


  //show sheet
  actionSheetModel.show(
    actions = actionSheetItems,
    title = "Upload from",
    subtitle = "",
    onAction = {
      trackDocUploadActionSet(docType, linkItemId, "dismiss")
    }
  )

  // The sheet is shown the same way as the revoke-access sheet, after its content is set on
  // actionSheetModel.
  ModalBottomSheet().show(
    fragment.parentFragmentManager, null
  )
}
