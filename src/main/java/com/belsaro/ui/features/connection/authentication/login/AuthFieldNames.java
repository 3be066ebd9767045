/*
 * Appends "-auth-field" to a name, so "email" becomes "email-auth-field".
 */
package com.belsaro.ui.features.connection.authentication.login;

public final class AuthFieldNames {
    public static final String authFieldName(String fieldName) {
        return fieldName + "-auth-field";
    }
}
