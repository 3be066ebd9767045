/*
 * Click handler that opens the consent's terms URL with an ACTION_VIEW intent from the fragment,
 * then logs the click to analytics.
 */
package com.belsaro.ui.features.connection.authentication.login

import android.content.Intent
import android.net.Uri
import com.belsaro.Belsaro
import com.belsaro.analytics.TrackEvents
import com.belsaro.ui.model.Consent

internal class OpenLegalTermsAction(private val fragment: LinkItemLoginFragment, private val links: Consent) :
    () -> Unit {
    override fun invoke() {
        val openLegalTermsIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(links.termsUrl),
        )
        fragment.startActivity(openLegalTermsIntent)
        val linkItemId = fragment.linkItem?.id
        // Both ids may be null, for example before the account LiveData has a value, and they are
        // still sent.
        val accountId = fragment.accountViewModel.accountLiveData.value?.id
        Belsaro.instance.segment?.trackEvent(
            TrackEvents.LEGAL_TERMS_CLICK,
            mapOf("linkItem" to linkItemId, "accountId" to accountId),
        )
    }
}
