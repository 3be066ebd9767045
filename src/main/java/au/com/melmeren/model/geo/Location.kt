package au.com.melmeren.model.geo

import java.io.Serializable

/**
 * A position on the earth: its [point], horizontal [accuracy] in metres and [altitude] in metres.
 */
data class Location(
    var point: Point = Point(),
    var accuracy: Float = 0f,
    var altitude: Double = 0.0
) : Serializable
