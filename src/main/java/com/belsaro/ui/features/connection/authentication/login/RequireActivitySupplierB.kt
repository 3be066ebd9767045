/*
 * Gives the wrapped fragment's host activity, looked up again on every call rather than stored.
 */
package com.belsaro.ui.features.connection.authentication.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** simple activity supplier **/
class RequireActivitySupplierB(private val fragment: Fragment) : () -> FragmentActivity {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    override fun invoke(): FragmentActivity =
            fragment.requireActivity()
}
