/*
 * Opens the consent's privacy notice URL in a viewing app from the fragment, then records the
 * click in analytics.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.content.Intent
import android.net.Uri
import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import com.belsaro.ui.model.Consent

internal class OpenPrivacyPolicyAction(
    private val fragment: LinkItemLoginFragment,
    private val links: Consent
) : () -> Unit {
    override fun invoke() {
        val openPrivacyPolicyIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(links.privacyNoticeUrl),
        )
        // If startActivity throws, as when no app can handle the URL, no event is tracked.
        fragment.startActivity(openPrivacyPolicyIntent)
        val linkItemId = fragment.linkItem?.id
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.PRIVACY_POLICY_CLICK,
            mapOf("linkItem" to linkItemId),
        )
    }
}
