/*
 * Lets a coroutine suspend until an Animator finishes. The continuation resumes when the animation
 * ends normally and is cancelled when the animator was cancelled. Cancelling the coroutine also
 * cancels the animator.
 */
package com.belsaro.ui.utils

import android.animation.Animator
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun Animator.awaitAnimation() {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { this.cancel() }

        val listener = object : Animator.AnimatorListener {
            private var completed = true
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {
                completed = false
            }

            override fun onAnimationEnd(animation: Animator) {
                animation.removeListener(this)
                // onAnimationEnd follows onAnimationCancel, so completed is already false for a
                // cancelled run. The isActive check skips a continuation that was already
                // cancelled.
                if (continuation.isActive) {
                    when (completed) {
                        true -> continuation.resume(Unit)
                        false -> continuation.cancel()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}
        }
        addListener(listener)
    }
}
