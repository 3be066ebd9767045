/*
 * A singleton exception whose stack trace is captured once, at class initialization.
 */
package com.belsaro.data.network.exceptions;

public final class EmptyResponseException extends Exception {
    public static final EmptyResponseException INSTANCE = new EmptyResponseException();
}
