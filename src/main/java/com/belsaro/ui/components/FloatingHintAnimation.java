/*
 * Supplies the target values for one BelsaroFloatingHintEditText hint presentation. The hint
 * reports alpha 1 and moves by a dimension-resource delta, the input moves by its own delta, and
 * the placeholder reports alpha 0 with no translation, delay or duration. All values are read once
 * in the constructor, so resource changes need a new instance.
 */
package com.belsaro.ui.components;

import com.belsaro.R;

/**
 * Performs visibility and position change of the hint text.
 */
public final class FloatingHintAnimation implements BelsaroFloatingHintEditText.HintPresentation {
  public final float floatingHintTopMarginDelta;
  public final float inputTopMarginDelta;
  public final float floatingHintScale;
  public final long hintAnimationDuration;

  public FloatingHintAnimation(BelsaroFloatingHintEditText inputField) {
    this.floatingHintTopMarginDelta = inputField.getResources().getDimension(R.dimen.arg_edit_text_floating_hint_top_margin_delta);
    this.inputTopMarginDelta = inputField.getResources().getDimension(R.dimen.arg_edit_text_input_top_margin_delta);
    // Despite the name, this value is used only as the hint's target alpha, so the floating hint
    // ends fully opaque.
    this.floatingHintScale = 1f;
    // Comes from the edit text's shared static reader, so this class and FullFloatingHintAnimation
    // use the same hint duration.
    this.hintAnimationDuration = BelsaroFloatingHintEditText.readHintDuration(inputField);
  }

  @Override
  public float hintAlpha() {
    return floatingHintScale;
  }

  @Override
  public float placeholderAlpha() {
    return 0;
  }

  @Override
  public long placeholderAlphaDelay() {
    return 0L;
  }

  @Override
  public long placeholderAlphaDuration() {
    return 0;
  }

  @Override
  public long hintAlphaDuration() {
    return hintAnimationDuration;
  }

  @Override
  public float placeholderTranslationY() {
    return 0;
  }

  @Override
  public float hintTranslationY() {
    return floatingHintTopMarginDelta;
  }

  @Override
  public float inputTranslationY() {
    return inputTopMarginDelta;
  }
}
