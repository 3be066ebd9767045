/*
 * Finishes the loader animation, fades the loader and content out, switches to the connected
 * stage, then fades both back in with a new loader duration.
 */
package com.belsaro.ui.features.connection.connecting

import android.animation.AnimatorSet
import com.belsaro.ui.model.LoaderStage
import com.belsaro.ui.utils.awaitAnimation

internal suspend fun LinkItemConnectingFragment.switchToPdLoading() {
    binding.animation.startAnimation().awaitAnimation()
    // Fade the loader and the fragment content out together
    AnimatorSet().apply {
        play(binding.animation.animateAlpha(0f, 400))
        play(createFadeAnimator(0f, 400))
        start()
        awaitAnimation()
    }

    with(viewModel) {
        // Turning the ETA timer off makes a later ETA caption update do nothing.
        etaTimerEnabled = false
        // The stage changes while both views are at alpha 0.
        stateLiveData.value = LoaderStage.Connected
    }

    // 240000 ms is four minutes.
    binding.animation.applyDurations(listOf(240_000))
    AnimatorSet().apply {
        play(binding.animation.animateAlpha(1f, 400))
        play(createFadeAnimator(1f, 400))
        start()
        awaitAnimation()
    }
}
