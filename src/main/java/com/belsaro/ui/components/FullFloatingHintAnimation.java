/*
 * Extends the floating variant by animating the placeholder too. Both the hint and the placeholder
 * target alpha 1, and the placeholder fades over a resource-defined duration with no delay. The
 * placeholder, the hint and the input each report a vertical translation taken from dimension
 * resources. Every value is read once when the object is built.
 */
package com.belsaro.ui.components;

import com.belsaro.R;

/**
 * Performs visibility and position change of the hint text and the placeholder.
 */
public final class FullFloatingHintAnimation implements BelsaroFloatingHintEditText.HintPresentation {
  public final float floatingHintTopMarginDelta;
  public final float inputTopMarginDelta;
  public final float floatingHintScale;
  public final long hintAnimationDuration;
  public final float inputTopMarginStart;
  public final float inputScale;
  public final long placeholderAppearDuration;

  public FullFloatingHintAnimation(BelsaroFloatingHintEditText inputField) {
    this.floatingHintTopMarginDelta = inputField.getResources().getDimension(R.dimen.arg_edit_text_floating_hint_top_margin_delta);
    // The placeholder start offset and the input delta read the same dimension resource, so
    // placeholder and input report identical translations; making them differ needs a separate
    // resource.
    this.inputTopMarginStart = inputField.getResources().getDimension(R.dimen.arg_edit_text_input_top_margin_delta);
    this.inputTopMarginDelta =  inputField.getResources().getDimension(R.dimen.arg_edit_text_input_top_margin_delta);
    this.floatingHintScale = 1f;
    // Used only as the placeholder's target alpha of 1, so the placeholder ends fully visible.
    this.inputScale = 1f;
    this.hintAnimationDuration = BelsaroFloatingHintEditText.readHintDuration(inputField);
    this.placeholderAppearDuration = inputField.getResources().getInteger(R.integer.arg_edit_text_placeholder_appear_duration);
  }

  @Override
  public float hintAlpha() {
    return floatingHintScale;
  }

  @Override
  public float placeholderAlpha() {
    return inputScale;
  }

  @Override
  public long placeholderAlphaDelay() {
    return 0;
  }

  @Override
  public long placeholderAlphaDuration() {
    return placeholderAppearDuration;
  }

  @Override
  public long hintAlphaDuration() {
    return hintAnimationDuration;
  }

  @Override
  public float placeholderTranslationY() {
    return inputTopMarginStart;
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
