package com.belsaro.ui.utils

import java.math.BigInteger

/**
 * Class that holds the constants and state of the Java LCG algorithm.
 */
class LcgRandom(seed: Int) {
    /**
     * The seed becomes the starting state unchanged; modulus is 2^48.
     */
    val modulus: BigInteger = BigInteger.valueOf(2).pow(48)
    val multiplier: BigInteger = BigInteger.valueOf(0x5DEECE66DL)
    val increment: BigInteger = BigInteger.valueOf(0xBL)
    var state: BigInteger = BigInteger.valueOf(seed.toLong())
}
