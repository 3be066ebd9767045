/*
 * Holds two fixed encoded string values, each exposed as a singleton subtype's encodedValue.
 */
package com.belsaro.analytics

sealed class EncodedKey(val encodedValue: String) {
    object PrimaryEncodedKey :
        EncodedKey("T2RuaW1kY0syNmtxU1RydVV4SEpOOVNySkNLektudXk6Og==")

    object SecondaryEncodedKey :
        EncodedKey("SWRzdXlFVGxlUFBzc0Ywb2lSb25FNm9EaG9pYnlTMG4=")
}
