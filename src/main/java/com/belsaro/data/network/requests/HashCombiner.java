/*
 * Mixes a string's hash with an offset and a multiplier: "ab" hashes to 3105, so offset 1 and
 * multiplier 31 give 96286, and int overflow wraps.
 */
package com.belsaro.data.network.requests;

public final class HashCombiner {

    public static int combineHash(String text, int offset, int multiplier) {
        return (text.hashCode() + offset) * multiplier;
    }
}
