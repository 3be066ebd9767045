/*
 * Pairs a speed magnitude with its accuracy, both zero by default, for Moshi serialization.
 */
package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Speed(val magnitude: Float = 0f, val accuracy: Float = 0f) {

}
