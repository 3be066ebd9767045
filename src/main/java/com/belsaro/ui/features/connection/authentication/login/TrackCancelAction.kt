/*
 * Reports a cancel click as a misinformed event, passing the link item and account ids, either of
 * which may be null.
 */
package com.belsaro.ui.features.connection.authentication.login

internal class TrackCancelAction(private val fragment: LinkItemLoginFragment) : () -> Unit {
    override fun invoke() {
        fragment.analyticsTracker.trackMisinformedClicked(
            fragment.linkItem?.id,
            fragment.accountViewModel.accountLiveData.value?.id,
            "cancel"
        )
    }
}
