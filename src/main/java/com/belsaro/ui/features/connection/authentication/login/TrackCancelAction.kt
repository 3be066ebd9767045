package com.belsaro.ui.features.connection.authentication.login

class TrackCancelAction(private val fragment: LinkItemLoginFragment) : () -> Unit {
    override fun invoke() {
        // Either id may be null; "cancel" labels the clicked control.
        fragment.analyticsTracker.trackMisinformedClicked(
            fragment.linkItem?.id,
            fragment.accountViewModel.account.value?.id,
            "cancel"
        )
    }
}
