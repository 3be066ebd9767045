/*
 * Produces a fade-only presentation. The hint targets alpha 0 and fades out over its disappear
 * duration, while the placeholder targets alpha 1 after a resource-defined delay and over its own
 * duration. Every translation is 0, so nothing moves. All timings are integer resources read once
 * in the constructor.
 */
package com.belsaro.ui.components;

import com.belsaro.R;

/**
 * Controls visibility timing of the hint text letting it fade out.
 */
public final class HintTiming implements BelsaroFloatingHintEditText.HintPresentation {
  public final float hintScale;
  public final long placeholderAppearDelay;
  public final long placeholderAppearDuration;
  public final long hintDisappearDuration;

  public HintTiming(BelsaroFloatingHintEditText inputField) {
    this.hintDisappearDuration = inputField.getResources().getInteger(R.integer.arg_edit_text_hint_disappear_duration);
    this.hintScale = 1f;
    this.placeholderAppearDelay = inputField.getResources().getInteger(R.integer.arg_edit_text_placeholder_appear_delay);
    this.placeholderAppearDuration = inputField.getResources().getInteger(R.integer.arg_edit_text_placeholder_appear_duration);
  }

  @Override
  public float hintAlpha() {
    // Target alpha 0 makes the hint disappear, the opposite of both floating variants, which
    // return 1.
    return 0;
  }

  @Override
  public float placeholderAlpha() {
    return hintScale;
  }

  @Override
  public long placeholderAlphaDelay() {
    return placeholderAppearDelay;
  }

  @Override
  public long placeholderAlphaDuration() {
    return placeholderAppearDuration;
  }

  @Override
  public long hintAlphaDuration() {
    return hintDisappearDuration;
  }

  @Override
  public float placeholderTranslationY() {
    return 0;
  }

  @Override
  public float hintTranslationY() {
    return 0;
  }

  @Override
  public float inputTranslationY() {
    return 0;
  }
}
