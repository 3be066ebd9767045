/*
 * Maps each navigation icon to a drawable resource id and a fixed automation id string. Each
 * constant also carries an integer value stored separately from its ordinal.
 */
package com.belsaro.ui.components;

import com.belsaro.R;

import kotlin.NoWhenBranchMatchedException;

public enum NavigationIcon {
  BACK(0),
  CLOSE(1);

  private final int value;

  public final int getValue() {
    return this.value;
  }

  NavigationIcon(int value) {
    this.value = value;
  }

  public final int getIconResId() {
    switch(this) {
      case BACK: return R.drawable.arg_ic_nav_back;
      case CLOSE: return R.drawable.arg_ic_nav_close;
      default: throw new NoWhenBranchMatchedException();
    }
  }

  /**
   * These literal strings are identifiers, and renaming one changes the id that anything locating
   * the button must match.
   */
  public final String getAutomationId() {
    switch(this) {
      case BACK: return "backButton";
      case CLOSE: return "closeButton";
      default: throw new NoWhenBranchMatchedException();
    }
  }
}
