/*
 * Wraps requireActivity as a function, so the activity is read when called and
 * IllegalStateException signals a detached fragment.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProviderD(private val fragment: Fragment) : Function0<FragmentActivity> {
    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
