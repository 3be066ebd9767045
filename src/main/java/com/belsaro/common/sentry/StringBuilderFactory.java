package com.belsaro.common.sentry;

/**
 * Starts the StringBuilder that the toString methods of small value classes append to.
 */
public final class StringBuilderFactory {
    private StringBuilderFactory() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
