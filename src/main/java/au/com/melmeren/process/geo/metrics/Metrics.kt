package au.com.melmeren.process.geo.metrics

import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.model.geo.Polygonal
import au.com.melmeren.process.geo.functions.GeoFunctions

/**
 * The spatial metrics the engine uses: distances in metres on the earth's surface.
 */
class Metrics : SpatialMetrics<GeoFunctions>(GeoFunctions()) {

    /**
     * A point is in a polygon by the even-odd rule (a ray to the east crosses its edges an odd
     * number of times); it is in a line string only when it lies on it.
     */
    override fun pointInPolygonal(p: Point, pl: Polygonal): Boolean {
        if (pl !is Polygon) return distancePointToPolygonal(p, pl) <= 1e-9
        val vertices = pl.vertices
        var inside = false
        var j = vertices.size - 1
        for (i in vertices.indices) {
            val a = vertices[i]
            val b = vertices[j]
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude) &&
                p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude
            ) inside = !inside
            j = i
        }
        return inside
    }

    /** 0 inside the box, else the distance to its nearest side. */
    override fun distancePointToBox(p: Point, bb: BoundingBox): Double {
        if (boxContainsPoint(bb, p)) return 0.0
        return sides(bb).minOf { (start, end) -> functions.distanceToSegment(p, start, end) }
    }

    override fun distanceBoxToPoint(bb: BoundingBox, p: Point): Double = distancePointToBox(p, bb)

    /** 0 for overlapping boxes, else the shortest distance from a corner of one to a side of the other. */
    override fun distanceBoxToBox(bb1: BoundingBox, bb2: BoundingBox): Double {
        if (boxIntersectsBox(bb1, bb2)) return 0.0
        return minOf(
            bb1.vertices.minOf { corner -> distancePointToBox(corner, bb2) },
            bb2.vertices.minOf { corner -> distancePointToBox(corner, bb1) })
    }

    private fun sides(bb: BoundingBox): List<Pair<Point, Point>> =
        bb.vertices.let { v -> v.indices.map { v[it] to v[(it + 1) % v.size] } }
}
