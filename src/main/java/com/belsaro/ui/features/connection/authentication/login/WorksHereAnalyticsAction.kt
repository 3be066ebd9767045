/*
 * Logs a misinformed-linking event with modalAction works_here, passing the link item id and the
 * current account id, either of which may be null.
 */
package com.belsaro.ui.features.connection.authentication.login

internal class WorksHereAnalyticsAction(
    private val fragment: LinkItemLoginFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment
            .analyticsTracker
            .trackMisinformedClicked(
                sourceId = fragment.linkItem?.id,
                accountId = fragment.accountViewModel.accountLiveData.value?.id,

                modalAction = "works_here"
            )
    }
}
