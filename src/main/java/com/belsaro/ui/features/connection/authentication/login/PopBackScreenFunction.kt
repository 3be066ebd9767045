package com.belsaro.ui.features.connection.authentication.login

import com.belsaro.BelsaroMainActivity

internal class PopBackScreenFunction(private val receiver: LinkItemLoginFragment) : () -> Unit {
    /**
     * Host must be BelsaroMainActivity, otherwise the cast throws ClassCastException.
     */
    override fun invoke() {
        (receiver.requireActivity() as BelsaroMainActivity).popBackStackToList()
    }
}
