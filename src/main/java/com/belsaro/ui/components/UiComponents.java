/*
 * Empty final class with no fields or methods, so it carries no behavior or state.
 */
package com.belsaro.ui.components;

public final class UiComponents {}
