/*
 * Holds two Int settings, which default to 1800 and 60 when omitted.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TempoConfig(val tempoTimeoutPeriod: Int = 1800, val tempoUpdateInterval: Int = 60)
