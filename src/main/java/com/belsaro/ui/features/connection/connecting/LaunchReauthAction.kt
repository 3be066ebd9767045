/*
 * Navigates to the next link-item step, passing the session and app view models and an optional
 * argument bundle.
 */
package com.belsaro.ui.features.connection.connecting

import androidx.core.os.bundleOf
import com.belsaro.ui.utils.navigateToLinkItemStep

internal class LaunchReauthAction(
    private val fragment: LinkItemConnectingFragment
) : () -> Unit {
    override fun invoke() {
        // The failure flag goes in only for the reauth progress case; otherwise no bundle is
        // passed at all.
        val navBundle = if (fragment.isReauthProgressCase) {
            bundleOf("AccountModel::KEY_IS_REAUTH_FAILURE_CASE" to true)
        } else {
            null
        }
        val sessionModel = fragment.sessionViewModel
        val appModel = fragment.appViewModel
        navigateToLinkItemStep(fragment, sessionModel, appModel, navBundle)
    }
}
