/*
 * Keeps one process-wide flag telling whether an observed lifecycle owner is resumed: onResume
 * sets it, while onStop and onDestroy clear it. onPause leaves it true, and the other callbacks
 * only call super. Because it is a single object, with several owners the most recent event wins.
 * The flag is volatile, so a read on another thread sees the latest write.
 */
package com.belsaro

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal object BelsaroLifecycleObserver : DefaultLifecycleObserver {
    @Volatile
    var resumed: Boolean = false
        private set

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        resumed = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        resumed = true
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        resumed = false
    }
}
