/*
 * Holds a polygon's vertices plus the latitude, longitude array passed to it, and defines
 * equality, hashing and text form. The array is excluded from JSON, and toString shows only the
 * vertices.
 */
package au.com.melmeren.model.geo

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import java.io.Serializable
import java.util.Arrays

/**
 * A polygon defined by a list of [Point]s.
 */
@JsonClass(generateAdapter = true) @Parcelize
data class Polygon @JvmOverloads constructor(
    override var vertices: MutableList<Point> = ArrayList(),
    /**
     * Vertex coordinates as latitude, longitude pairs.
     *
     * This requires an even number of values for successful operation
     */
    @Json(ignore = true)
    val latLongPairs: DoubleArray = DoubleArray(0)
) : Polygonal(vertices, latLongPairs), Serializable, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        // The exact class check above means a Polygon never equals an instance of another
        // Polygonal subclass, even when the vertices match.
        if (!super.equals(other)) return false
        other as Polygon
        if (vertices != other.vertices) return false
        // Array contents count, so two polygons with equal vertices but different latLongPairs
        // contents are not equal.
        if (!latLongPairs.contentEquals(other.latLongPairs)) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash combines the same parts that equals compares, so equal polygons hash alike.
        var result = super.hashCode()
        result = 31 * result + vertices.hashCode()
        result = 31 * result + Arrays.hashCode(latLongPairs)
        return result
    }

    override fun toString(): String = "Polygon{vertices=$vertices}"
}
