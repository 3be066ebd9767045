/*
 * Returns the current process name through the platform Application API.
 */
package androidx.work.impl.utils

import android.app.Application

internal object b {
    fun a(): String {
        return Application.getProcessName()
    }
}
