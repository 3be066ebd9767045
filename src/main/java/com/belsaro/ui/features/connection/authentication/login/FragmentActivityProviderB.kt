/*
 * Yields the fragment's activity when invoked, throwing IllegalStateException through
 * requireActivity while the fragment is not attached.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProviderB(private val fragment: Fragment) : Function0<FragmentActivity> {
    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
