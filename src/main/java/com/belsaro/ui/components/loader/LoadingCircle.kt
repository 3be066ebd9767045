/*
 * Draws a loading indicator as either one solo progress ring or three rings that fill one after
 * another. Progress uses a 0..1000 scale. applyDurations picks the mode from the list size, starts
 * the fill animator and a pulse that resizes the rings. As the three rings run, the current phase
 * is published through threeCirclesPhase, and progress within that phase is kept in phaseProgress.
 * startAnimation later resumes from that saved point and runs to the end. Animators are cancelled
 * on detach.
 */
package com.belsaro.ui.components.loader

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belsaro.R
import com.belsaro.common.sentry.ExceptionHandler
import com.belsaro.databinding.ProgressBarsBinding
import com.belsaro.di.BelsaroComponent
import com.belsaro.ui.utils.runWithCapture
import com.belsaro.ui.utils.setIfChanged
import com.google.android.material.internal.ViewUtils
import org.koin.core.component.inject

class LoadingCircle(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
  BelsaroComponent {

  /**
   * The fill animator now running. A new one cancels it first in applyDurations and
   * startAnimation.
   */
  internal var currentAnimator: ValueAnimator? = null
  private var pulseAnimator: ValueAnimator? = null
  internal val binding = ProgressBarsBinding.bind(inflate(context, R.layout.arg_loading_animation, this))
  private val _threeCirclesPhase = MutableLiveData<Int>(1) // 1 - 3
  val threeCirclesPhase: LiveData<Int>
    get() = _threeCirclesPhase
  /**
   * Progress within the current phase on the 0..1000 scale. getThreeCirclesFinishing reads it to
   * work out time already elapsed.
   */
  private var phaseProgress = 1
  /**
   * Length of the first ring's fill in milliseconds, used when resuming.
   */
  private var firstDuration = 2000
  private var soloMode = false
  private val exceptionHandler: ExceptionHandler by inject()

  /**
   * Builds four alpha animators that play together and share one duration. The set is returned
   * unstarted, so the caller must start it.
   */
  fun animateAlpha(alpha: Float, duration: Long): AnimatorSet {
    val set = AnimatorSet()
    val animations = listOf(
      ObjectAnimator.ofFloat(
        binding.progressBarSolo,
        ALPHA,
        alpha
      ),
      ObjectAnimator.ofFloat(
        binding.progressBar1,
        ALPHA,
        alpha
      ),
      ObjectAnimator.ofFloat(
        binding.progressBar2,
        ALPHA,
        alpha
      ),
      ObjectAnimator.ofFloat(
        binding.progressBar3,
        ALPHA,
        alpha
      )
    )
    for (animation in animations) {
      set.play(animation)
    }
    set.duration = duration
    return set
  }

  fun startThreeCirclesAnimation(): ValueAnimator {
    val durations = getThreeCirclesFinishing()
    val first = durations.first
    val second = durations.second
    val third = durations.third
    // The range is in milliseconds and the duration equals its length, so with the linear
    // interpolator the value rises by one per millisecond. Example: passed 3500 and sum 6000 give
    // a 2500 ms animation from 3500 to 6000.
    val animator = ValueAnimator.ofInt(durations.passed, durations.sum())
    animator.duration = (durations.sum() - durations.passed).toLong()
    animator.interpolator = LinearInterpolator()
    animator.addUpdateListener {
      val value = it.animatedValue as Int
      // Integer math maps each phase to 0..1000, e.g. first 3000 and value 1500 give 1500 / 3 =
      // 500. At the shared boundaries two blocks both run and the later one wins.
      if (value <= first) {
        binding.progressBar1.progress = value / (first / 1000)
        _threeCirclesPhase.setIfChanged(1)
      }
      if (first <= value && value <= first + second) {
        binding.progressBar1.progress = 1000
        binding.progressBar2.progress = (value - first) / (second / 1000)
        _threeCirclesPhase.setIfChanged(2)
      }
      if (value <= durations.sum() && first + second <= value) {
        binding.progressBar1.progress = 1000
        binding.progressBar2.progress = 1000
        binding.progressBar3.progress = (value - first - second) / (third / 1000)
        _threeCirclesPhase.setIfChanged(3)
      }
    }
    animator.start()
    currentAnimator = animator
    return animator
  }

  fun startSoloAnimation(): ValueAnimator {
    val animator = ValueAnimator.ofInt(binding.progressBarSolo.progress, 1000)
    animator.duration = 1000L
    animator.addUpdateListener {
      val value = it.animatedValue as Int
      binding.progressBarSolo.progress = value
    }
    animator.start()
    currentAnimator = animator
    return animator
  }

  fun startPulseAnimation() {
    // At most one pulse runs per view, because pulseAnimator is only reset to null on detach.
    if (pulseAnimator != null) {
      return
    }
    // Sizes come from the whole screen width, not this view's width. Example: 1080 px gives
    // maxFirst 972 and maxSecond about 799.
    val w = Resources.getSystem().displayMetrics.widthPixels.toFloat()
    val maxSecond = 0.74f * w
    val maxFirst = w * 0.9f
    val minDecrease = 30
    // The value swings 0 → 30 → 0, reversing every second. Ring 1 shrinks by up to 30 dp, rings 2
    // and solo by up to 15 dp, and ring 3 by up to 10 dp.
    val animator = ValueAnimator.ofInt(0, minDecrease)
    animator.repeatMode = ValueAnimator.REVERSE
    animator.repeatCount = ValueAnimator.INFINITE
    animator.duration = 1000L
    animator.addUpdateListener {
      val value = it.animatedValue as Int
      binding.progressBarSolo.layoutParams.height =
        (maxFirst - ViewUtils.dpToPx(context, 88) - ViewUtils.dpToPx(context, value / 2)).toInt()
      binding.progressBarSolo.layoutParams.width =
        (maxFirst - ViewUtils.dpToPx(context, 88) - ViewUtils.dpToPx(context, value / 2)).toInt()
      binding.progressBar3.layoutParams.height =
        (maxSecond - ViewUtils.dpToPx(context, value / 3)).toInt()
      binding.progressBar3.layoutParams.width =
        (maxSecond - ViewUtils.dpToPx(context, value / 3)).toInt()
      binding.progressBar2.layoutParams.height =
        (maxSecond - ViewUtils.dpToPx(context, 60) - ViewUtils.dpToPx(context, value / 2)).toInt()
      binding.progressBar2.layoutParams.width =
        (maxSecond - ViewUtils.dpToPx(context, 60) - ViewUtils.dpToPx(context, value / 2)).toInt()
      binding.progressBar1.layoutParams.height =
        (maxSecond - ViewUtils.dpToPx(context, 120) - ViewUtils.dpToPx(context, value)).toInt()
      binding.progressBar1.layoutParams.width =
        (maxSecond - ViewUtils.dpToPx(context, 120) - ViewUtils.dpToPx(context, value)).toInt()
      // The layoutParams are changed in place, which does not trigger a layout by itself, so the
      // parent is asked to lay out again.
      binding.progressBar1.parent.requestLayout()
    }
    animator.start()
    pulseAnimator = animator
  }

  override fun onDetachedFromWindow() {
    currentAnimator?.cancel()
    pulseAnimator?.cancel()
    // Clearing this lets startPulseAnimation start a new pulse if the view is attached again.
    pulseAnimator = null
    super.onDetachedFromWindow()
  }

  /**
   * Rebuilds the elapsed time from the saved phase and phaseProgress. Example: phase 2,
   * phaseProgress 500 and firstDuration 3000 give 3000 + 500 = 3500 elapsed. The third span is
   * 1000 in phase 3 and 2000 otherwise, and the second is always 1000.
   */
  private fun getThreeCirclesFinishing(): ThreeCirclesFinishingState {
    val phase = _threeCirclesPhase.value!!
    val progressFraction = phaseProgress / 1000f
    var duration = 0
    when {
      phase == 1 -> duration += (firstDuration * progressFraction).toInt()
      phase > 1 -> duration += firstDuration
    }
    when {
      phase == 2 -> duration += (1000 * progressFraction).toInt()
      phase > 2 -> duration += 1000
    }
    val third: Int
    if (phase == 3) {
      duration += (1000 * progressFraction).toInt()
      third = 1000
    } else {
      third = 2000
    }
    return ThreeCirclesFinishingState(firstDuration, 1000, third, duration)
  }

  /**
   * Exactly three entries select the three-ring mode. Any other size selects solo mode, which
   * reads only the first entry, so the list must not be empty. The pulse starts in both cases.
   */
  fun applyDurations(durations: List<Int>) {
    currentAnimator?.cancel()
    if (durations.size == 3) {
      soloMode = false
      binding.progressBarSolo.visibility = View.GONE
      binding.progressBar1.visibility = View.VISIBLE
      binding.progressBar2.visibility = View.VISIBLE
      binding.progressBar3.visibility = View.VISIBLE
      runWithCapture(exceptionHandler) {
        val first = durations[0]
        val second = durations[1]
        val third = durations[2]
        val total = first + second + third
        // Resets progress so a resume started right after this begins from the start of the
        // current phase.
        phaseProgress = 0
        firstDuration = first
        val animator = ValueAnimator.ofInt(0, total)
        animator.duration = total.toLong()
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
          val value = it.animatedValue as Int
          // Defaults describe phase 1. The later blocks overwrite them, so at value == first the
          // state becomes phase 2 with ring 2 at 0.
          var currentPhaseProgress = if (value <= first) value / (first / 1000) else 0
          var progressValue = currentPhaseProgress
          var phase = 1
          var secondProgress = 0
          var thirdProgress = 0

          if (first <= value && value <= first + second) {
            currentPhaseProgress = (value - first) / (second / 1000)
            phase = 2
            secondProgress = currentPhaseProgress
            progressValue = 1000
          }
          if (first + second <= value && value <= first + second + third) {
            thirdProgress = (value - first - second) / (third / 1000)
            phase = 3
            currentPhaseProgress = thirdProgress
            secondProgress = 1000
            progressValue = 1000
          }
          _threeCirclesPhase.setIfChanged(phase)
          binding.progressBar1.progress = progressValue
          binding.progressBar2.progress = secondProgress
          binding.progressBar3.progress = thirdProgress
          // Saved on every frame so startAnimation can resume from this exact point after a
          // cancel.
          phaseProgress = currentPhaseProgress
        }
        animator.start()
        currentAnimator = animator
      }
    } else {
      soloMode = true
      binding.progressBarSolo.visibility = View.VISIBLE
      binding.progressBar1.visibility = View.GONE
      binding.progressBar2.visibility = View.GONE
      binding.progressBar3.visibility = View.GONE
      val seconds = durations[0]
      runWithCapture(exceptionHandler, LoadingAnimationStarter(this, seconds))
    }
    startPulseAnimation()
  }

  fun startAnimation(): ValueAnimator {
    currentAnimator?.cancel()
    // soloMode is false until applyDurations runs, so before that this resumes the three-ring fill
    // using the default firstDuration.
    return if (soloMode) {
      startSoloAnimation()
    } else {
      startThreeCirclesAnimation()
    }
  }
}
