/*
 * Click handler that opens the consent's disclaimers URL in an external viewer through the
 * fragment, then reports the click to analytics.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.content.Intent
import android.net.Uri
import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import com.belsaro.ui.model.Consent

internal class OpenDisclaimersAction(
    private val fragment: LinkItemLoginFragment,
    private val links: Consent
) : () -> Unit {
    override fun invoke() {
        val openDisclaimersIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(links.disclaimersUrl),
        )
        fragment.startActivity(openDisclaimersIntent)
        val linkItemId = fragment.linkItem?.id
        // The event is skipped when segment is null, and the link item id may be null.
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.DISCLAIMERS_CLICK,
            mapOf("linkItem" to linkItemId),
        )
    }
}
