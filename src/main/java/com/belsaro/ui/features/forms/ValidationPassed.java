/*
 * Marks a passed validation, with one shared instance held in instance.
 */
package com.belsaro.ui.features.forms;

public final class ValidationPassed extends ValidationError {
    public static final ValidationPassed instance = new ValidationPassed();

    public ValidationPassed() {
        super(null);
    }
}
