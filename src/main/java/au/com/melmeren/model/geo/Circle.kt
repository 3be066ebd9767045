package au.com.melmeren.model.geo

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A circular area defined by a radius and a [Point] as the center.
 *
 * @property center Center [Point] of the circle.
 * @property radius Radius of the circle.
 * @constructor Creates a [Circle] from a center and a radius.
 *
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Circle @JvmOverloads constructor(val center: Point = Point(), val radius: Double = 0.0): Geometry, Serializable, Parcelable {


    /**
     * Shortcut that builds the center Point from the two coordinates.
     */
    constructor(latitude: Double, longitude: Double, radius: Double): this(Point(latitude, longitude), radius)

    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Circle) return false
        if (center != other.center) return false
        // Uses compareTo, like Point, so equality agrees with hashCode.
        return radius.compareTo(other.radius) == 0
    }

    /**
     * Mixes radius first, then center, over the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = radius.hashCode()
        result = 31 * result + center.hashCode()
        return result
    }

    override fun toString(): String {
        return "Circle{" +
                "radius=" + radius +
                ", center=" + center +
                '}'
    }
}
