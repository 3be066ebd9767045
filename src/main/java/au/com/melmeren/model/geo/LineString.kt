package au.com.melmeren.model.geo

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * A line connecting a series of points or vertices.
 *
 * @constructor Creates a LineString from a list of vertices.
 *
 * @param vertices the vertices of the line; must not be empty.
 *
 * @see [Polygonal]
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class LineString(override var vertices: MutableList<Point>) : Polygonal(vertices, DoubleArray(0)), Parcelable {
    private val first: Point
    private val last: Point

    /**
     * Every construction path runs this check, JSON decoding included.
     */
    init {
        // Linestrings can't have 0 vertices
        if (vertices.size == 0) {
            throw java.lang.IllegalArgumentException("Linestring can't have 0 vertices")
        }
        // first and last keep the Points present now. Later edits to the mutable list do not
        // update them.
        verticesSize = vertices.size
        first = vertices[0]
        // With 3 vertices the last index is 2.
        last = vertices[verticesSize - 1]
    }

    override fun toString(): String {
        return "LineString{vertices=" + vertices + "}"
    }

}
