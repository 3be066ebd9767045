package au.com.melmeren.model.geo

import android.os.Parcelable
import au.com.melmeren.lang.ValueRef
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Geographical bounding box. Defined by its north-eastern point and its south-western point.
 *
 * @property northEast North-east [Point].
 * @property southWest South-west [Point].
 * @constructor Creates a BoundingBox from geographical [Point]s.
 *
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class BoundingBox(val northEast: Point?, val southWest: Point?): Geometry, Cloneable, Parcelable {
    /**
     * Builds both corners, so boxes made here never have null corners. With no arguments both
     * corners sit at 0.0,0.0.
     */
    @JvmOverloads
    constructor(northEastLatitude: Double = 0.0, northEastLongitude: Double = 0.0, southWestLatitude: Double = 0.0, southWestLongitude: Double = 0.0) :
            this(Point(northEastLatitude, northEastLongitude), Point(southWestLatitude, southWestLongitude))

    /**
     * Throws NullPointerException if either corner is null. The corners are copied because Point's
     * coordinates are mutable.
     */
    public override fun clone(): Any = BoundingBox(northEast!!.clone() as Point, southWest!!.clone() as Point)

    /**
     * Allows you to iterate over the vertices.
     *
     * @param handler receives each vertex and a reference that stops the iteration once set to true.
     */
    fun enumerateVertices(handler: IPolygonal.IVertexHandler) {
        // The handler sets this to true to end the walk. The vertex that set it is still handled,
        // but later ones are skipped.
        val stopRef = ValueRef(false)
        for (vertex in vertices) {
            handler.handleVertex(vertex, stopRef)
            if (stopRef.get() as Boolean) break
        }
    }

    /**
     * Notional 4 vertices of [BoundingBox] (no stored vertices), these being, clockwise:
     * - [northWest] point
     * - [northEast] point
     * - [southEast] point
     * - [southWest] point
     *
     */
    val vertices: MutableList<Point>
        get() {
            // A new list is built on every call, so changing it never alters the box. North-west
            // takes the north-east latitude and the south-west longitude. For example, NE (10,20)
            // and SW (5,15) give NW (10,15).
            val mutableList = mutableListOf<Point>()
            mutableList.add(northWest)
            mutableList.add(northEast!!)
            mutableList.add(southEast)
            mutableList.add(southWest!!)
            return mutableList
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBox) return false
        // Two null north-east corners count as equal. The same rule applies to south-west below.
        if (if (northEast != null) northEast != other.northEast else other.northEast != null) return false
        return if (southWest != null) southWest == other.southWest else other.southWest == null
    }

    /**
     * Uses only the two corners, the same fields equals compares.
     */
    override fun hashCode(): Int {
        var result = northEast?.hashCode() ?: 0
        result = 31 * result + (southWest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BoundingBox{" +
                "northEast=" + northEast +
                ", southWest=" + southWest +
                '}'
    }

    /**
     * Gets the latitude of the [northEast] point.
     *
     */
    @Json(ignore = true)
    fun getNorth(): Double{
        // This and the other edge getters throw NullPointerException when the corner is null.
        return northEast!!.latitude
    }

    /**
     * Gets the longitude of the [northEast] point.
     *
     */
    @Json(ignore = true)
    fun getEast(): Double{
        return northEast!!.longitude
    }

    /**
     * Gets the latitude of the [southWest] point.
     *
     */
    @Json(ignore = true)
    @JvmName("getSouth")
    fun getSouth(): Double{
        return southWest!!.latitude
    }

    /**
     * Gets the longitude of the [southWest] point.
     *
     */
    @Json(ignore = true)
    @JvmName("getWest")
    fun getWest(): Double{
        return southWest!!.longitude
    }

    /**
     * Gets the north-west point.
     *
     */
    @IgnoredOnParcel
    @get:JvmName("getNorthWest")
    val northWest: Point
        get() = Point(northEast!!.latitude, southWest!!.longitude)

    /**
     * Gets the south-east point.
     *
     */
    @get:JvmName("getSouthEast")
    val southEast: Point
        get() = Point(southWest!!.latitude, northEast!!.longitude)
}
