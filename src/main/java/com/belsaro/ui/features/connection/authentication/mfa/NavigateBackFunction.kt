package com.belsaro.ui.features.connection.authentication.mfa

import com.belsaro.BelsaroMainActivity

/**
 * Returns to the root of the back stack. The host activity must be BelsaroMainActivity or the cast
 * throws.
 */
internal class NavigateBackFunction(private val receiver: LinkItemMfaFragment): () -> Unit {
    override fun invoke() {
        (receiver.requireActivity() as BelsaroMainActivity).popBackStackToRoot()
    }
}
