package au.com.melmeren.process.geo.functions

import au.com.melmeren.lang.ValueRef
import au.com.melmeren.model.geo.Point
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Measures on the earth's surface, in metres, on a sphere of the earth's mean radius. Point to
 * segment distances use a local flat projection around the point, which is exact enough at fence
 * sizes.
 */
open class GeoFunctions {

    /** Receives each edge, start to end; setting [state] to true ends the walk. */
    fun interface EdgeHandler {
        fun handleEdge(p1: Point, p2: Point, state: ValueRef<Boolean>)
    }

    /** Great-circle (haversine) distance between two points, in metres. */
    open fun distance(p1: Point, p2: Point): Double {
        val lat1 = Math.toRadians(p1.latitude)
        val lat2 = Math.toRadians(p2.latitude)
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(p2.longitude - p1.longitude)
        val h = sin(dLat / 2).let { it * it } + cos(lat1) * cos(lat2) * sin(dLon / 2).let { it * it }
        return 2 * EARTH_RADIUS * asin(min(1.0, sqrt(h)))
    }

    /** Shortest distance in metres from [p] to the segment [start]..[end]. */
    open fun distanceToSegment(p: Point, start: Point, end: Point): Double {
        val cosLat = cos(Math.toRadians(p.latitude))
        // Metres east and north of p.
        val ax = Math.toRadians(start.longitude - p.longitude) * cosLat * EARTH_RADIUS
        val ay = Math.toRadians(start.latitude - p.latitude) * EARTH_RADIUS
        val bx = Math.toRadians(end.longitude - p.longitude) * cosLat * EARTH_RADIUS
        val by = Math.toRadians(end.latitude - p.latitude) * EARTH_RADIUS
        val dx = bx - ax
        val dy = by - ay
        val lengthSquared = dx * dx + dy * dy
        if (lengthSquared == 0.0) return distance(p, start)
        // Position along the segment of the foot of the perpendicular from p, clamped to the ends.
        val t = (-(ax * dx + ay * dy) / lengthSquared).coerceIn(0.0, 1.0)
        return hypot(ax + t * dx, ay + t * dy)
    }

    /**
     * The point where segment [a1]..[a2] crosses segment [b1]..[b2], or null if they do not meet.
     * Touching ends count as crossing.
     */
    open fun segmentIntersection(a1: Point, a2: Point, b1: Point, b2: Point): Point? {
        val rx = a2.longitude - a1.longitude
        val ry = a2.latitude - a1.latitude
        val sx = b2.longitude - b1.longitude
        val sy = b2.latitude - b1.latitude
        val qx = b1.longitude - a1.longitude
        val qy = b1.latitude - a1.latitude
        val denominator = rx * sy - ry * sx
        if (denominator == 0.0) {
            // Parallel: they meet only if collinear and overlapping.
            if (qx * ry - qy * rx != 0.0) return null
            return listOf(b1, b2).firstOrNull { onSegment(it, a1, a2) } ?: listOf(a1, a2).firstOrNull { onSegment(it, b1, b2) }
        }
        val t = (qx * sy - qy * sx) / denominator
        val u = (qx * ry - qy * rx) / denominator
        if (t < 0 || t > 1 || u < 0 || u > 1) return null
        return Point(a1.latitude + t * ry, a1.longitude + t * rx)
    }

    private fun onSegment(p: Point, a: Point, b: Point): Boolean =
        p.latitude in minOf(a.latitude, b.latitude)..maxOf(a.latitude, b.latitude) &&
            p.longitude in minOf(a.longitude, b.longitude)..maxOf(a.longitude, b.longitude)

    /**
     * Walks the edges between consecutive [vertices]; when [closed], also the edge from the last
     * vertex back to the first. Stops once the handler sets its state to true.
     */
    open fun enumerateEdges(vertices: List<Point>, handler: EdgeHandler, closed: Boolean) {
        val state = ValueRef(false)
        for (i in 0 until vertices.size - 1) {
            handler.handleEdge(vertices[i], vertices[i + 1], state)
            if (state.value == true) return
        }
        if (closed && vertices.size > 2) handler.handleEdge(vertices[vertices.size - 1], vertices[0], state)
    }

    companion object {
        /** Mean radius of the earth in metres. */
        const val EARTH_RADIUS = 6371008.8
    }
}
