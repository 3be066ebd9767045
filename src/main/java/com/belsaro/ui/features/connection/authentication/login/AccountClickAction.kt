/*
 * Handles a click meaning the user has an account here: it logs a misinformed-linking event, fills
 * the fragment's shared bottom sheet with one return-to-search action plus a title and subtitle,
 * then shows a new ModalBottomSheet.
 */
package com.belsaro.ui.features.connection.authentication.login

import com.belsaro.Belsaro
import com.belsaro.R
import com.belsaro.ui.components.ButtonStyle
import com.belsaro.ui.components.bottomsheet.ActionSheetItem
import com.belsaro.ui.components.bottomsheet.ModalBottomSheet

internal class AccountClickAction(
    private val receiver: LinkItemLoginFragment
) : Function0<Unit> {

    override fun invoke() {
        try {


            // The event carries the link item id and the current account id, either of which may
            // be null, with modalAction has_account_here.
            receiver
                .analyticsTracker
                .trackMisinformedClicked(
                    sourceId = receiver.linkItem?.id,
                    accountId = receiver.accountViewModel.accountLiveData.value?.id,
                    modalAction = "has_account_here",
                )

            receiver.bottomSheetViewModel.value
                .show(
                    actions = listOf(
                        ActionSheetItem(
                            title = receiver.getString(R.string.arg_return_to_search),
                            type = ButtonStyle.PRIMARY,
                            onAction = PopBackScreenFunction(receiver)
                        )
                    ),
                    title = receiver.getString(R.string.arg_misinformed_linking),
                    subtitle = receiver.getString(
                        R.string.arg_misinformed_linking_subtitle,
                        Belsaro.instance.config.companyName
                    ),
                    onAction = TrackCancelAction(receiver)
                )

            // The sheet content is set on bottomSheetViewModel first, then the sheet is added to
            // the parent fragment manager under the tag MISINFORMED2.
            ModalBottomSheet()
                .show(
                    receiver.parentFragmentManager,
                    "MISINFORMED2"
                )
        } catch (e: Exception) {
            // Any exception from tracking or showing the sheet goes to the fragment's
            // reportException before the throw below.
            receiver.reportException(e)
            throw NullPointerException()
        }
    }
}
