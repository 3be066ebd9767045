/*
 * Holds one of two alternatives: Left wraps an A, Right wraps a B.
 */
package com.belsaro.ui.global.models

public sealed class Either<A, B> {
    public class Left<A, B>(public val value: A) : Either<A, B>()
    public class Right<A, B>(public val value: B) : Either<A, B>()
}
