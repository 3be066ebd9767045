/*
 * Maps each button style to Android color resource ids for its container tint in the normal,
 * pressed and disabled states, and for its content color when active or inactive. Each getter
 * switches over the constant and returns an R.color id, not a resolved color, so callers must
 * resolve it through Resources or a Context. The default branches throw Kotlin's
 * NoWhenBranchMatchedException and are reached only if a constant has no case.
 */
package com.belsaro.ui.components;

import com.belsaro.R;

import kotlin.NoWhenBranchMatchedException;

public enum ButtonStyle {
  PRIMARY(0),
  SECONDARY(1),
  DESTRUCTIVE(2),
  TERTIARY(3),
  BLUE(4);

  /**
   * Integer code stored per constant, 0 to 4 in declaration order. It is separate from ordinal, so
   * reordering the constants leaves it unchanged.
   */
  private final int value;

  public final int getValue() {
    return this.value;
  }

  ButtonStyle(int value) {
    this.value = value;
  }

  public final int getNormalTintColor() {
    switch(this) {
      case PRIMARY: return R.color.arg_colorBlack;
      case SECONDARY: return R.color.arg_colorGray10;
      case DESTRUCTIVE: return R.color.arg_colorRed10;
      case TERTIARY: return R.color.arg_colorWhite;
      case BLUE: return R.color.arg_colorBlue10;
      default: throw new NoWhenBranchMatchedException();
    }
  }

  public final int getPressedTintColor() {
    switch(this) {
      case PRIMARY: return R.color.arg_colorGrey80;
      case SECONDARY: return R.color.arg_colorGray15;
      case DESTRUCTIVE: return R.color.arg_colorRed20;
      case TERTIARY: return R.color.arg_colorGray4;
      case BLUE: return R.color.arg_colorBlue20;
      default: throw new NoWhenBranchMatchedException();
    }
  }

  public final int getDisabledTintColor() {
    switch(this) {
      case PRIMARY: return R.color.arg_colorGray30;
      case SECONDARY: return R.color.arg_colorGray4;
      case DESTRUCTIVE: return R.color.arg_colorRed5;
      case TERTIARY: return R.color.arg_colorWhiteTransparent50;
      // BLUE returns arg_colorBlue10 here as well as for its normal tint, so its container tint
      // looks the same when disabled.
      case BLUE: return R.color.arg_colorBlue10;
      default: throw new NoWhenBranchMatchedException();
    }
  }

  public final int getActiveContentColor() {
    switch(this) {
      case PRIMARY: return R.color.arg_colorWhite;
      case SECONDARY: return R.color.arg_colorBlack;
      case DESTRUCTIVE: return R.color.arg_colorRed60;
      case TERTIARY: return R.color.arg_colorBlack;
      case BLUE: return R.color.arg_colorBlue60;
      default: throw new NoWhenBranchMatchedException();
    }
  }

  public final int getInactiveContentColor() {
    switch(this) {
      case PRIMARY: return R.color.arg_colorWhiteTransparent70;
      case SECONDARY: return R.color.arg_colorGray40;
      case DESTRUCTIVE: return R.color.arg_colorRed40;
      case TERTIARY: return R.color.arg_colorGrayTransparent60;
      case BLUE: return R.color.arg_colorBlue30;
      default: throw new NoWhenBranchMatchedException();
    }
  }
}
