package com.belsaro.ui.features.connection.connecting

import com.belsaro.BelsaroMainActivity

internal class DismissToMainAction(
    private val fragment: LinkItemConnectingFragment
) : () -> Unit {
    override fun invoke() {
        // Throws if the fragment is detached or its host is not BelsaroMainActivity.
        val mainActivity = fragment.requireActivity() as BelsaroMainActivity
        mainActivity.popBackStackToRoot()
    }
}
