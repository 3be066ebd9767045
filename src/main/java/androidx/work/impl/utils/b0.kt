/*
 * Keeps one process-wide map from wake locks to strings; weak keys let unreferenced locks drop
 * out.
 */
package androidx.work.impl.utils

import android.os.PowerManager
import java.util.WeakHashMap

internal object b0 {
    private val b: WeakHashMap<PowerManager.WakeLock, String> = WeakHashMap()

    fun a(): WeakHashMap<PowerManager.WakeLock, String> {
        return b
    }
}
