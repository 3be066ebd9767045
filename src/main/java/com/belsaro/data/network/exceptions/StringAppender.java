/*
 * Appends text and then one char to the caller's builder and returns the builder's whole content;
 * a builder holding "a=" with "1" and ',' gives "a=1,".
 */
package com.belsaro.data.network.exceptions;

public final class StringAppender {
    public static String appendPair(StringBuilder builder, String text, char c) {
        builder.append(text);
        builder.append(c);
        return builder.toString();
    }
}
