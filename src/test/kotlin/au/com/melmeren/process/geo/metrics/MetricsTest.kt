/*
 * Checks Metrics' intersects, contains and distance for points, circles and polygons placed a few
 * metres either side of their edges. offset builds positions in metres from a fixed centre using
 * GeoFunctions.EARTH_RADIUS, so expected distances are whole metres. The tolerances absorb the
 * error of that flat approximation. The square polygon is shared by several tests.
 */
package au.com.melmeren.process.geo.metrics

import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.process.geo.functions.GeoFunctions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MetricsTest {
    private val metrics = Metrics()
    private val centre = Point(-33.8600, 151.2100)

    /** The point [metres] north (negative: south) and [east] metres east of [from]. */
    private fun offset(from: Point, metres: Double, east: Double = 0.0): Point {
        val r = GeoFunctions.EARTH_RADIUS
        return Point(
            from.latitude + Math.toDegrees(metres / r),
            from.longitude + Math.toDegrees(east / (r * Math.cos(Math.toRadians(from.latitude)))))
    }

    @Test
    fun circleInsideOutsideAndDistanceNearItsEdge() {
        // Points 99 m and 101 m north are 1 m inside and 1 m outside the 100 m radius.
        val circle = Circle(centre, 100.0)
        val inside = offset(centre, 99.0)
        val outside = offset(centre, 101.0)

        assertTrue(metrics.intersects(inside, circle))
        assertTrue(metrics.contains(circle, inside))
        // A point inside has distance 0, not a negative one.
        assertEquals(0.0, metrics.distance(inside, circle), 1e-9)

        assertFalse(metrics.intersects(outside, circle))
        assertFalse(metrics.contains(circle, outside))
        // Outside, distance is to the edge: 101 − 100 = 1.
        assertEquals(1.0, metrics.distance(outside, circle), 0.01)
    }

    // A square of about 222 m a side, south-east of the centre.
    private val square = Polygon(
        mutableListOf(centre, offset(centre, 0.0, 222.0), offset(centre, -222.0, 222.0), offset(centre, -222.0)))

    @Test
    fun polygonInsideOutsideAndDistanceNearItsEdge() {
        // 100 m south of the centre corner, 1 m either side of the west edge; the third point is 2
        // m north of the north edge.
        val insideWestEdge = offset(centre, -100.0, 1.0)
        val outsideWestEdge = offset(centre, -100.0, -1.0)
        val outsideNorthEdge = offset(centre, 2.0, 100.0)

        assertTrue(metrics.intersects(insideWestEdge, square))
        assertTrue(metrics.contains(square, insideWestEdge))
        assertFalse(metrics.intersects(outsideWestEdge, square))
        assertFalse(metrics.contains(square, outsideNorthEdge))

        assertEquals(1.0, metrics.distance(outsideWestEdge, square), 0.01)
        // distance is checked with the point first and with the polygon first.
        assertEquals(2.0, metrics.distance(square, outsideNorthEdge), 0.01)
    }

    @Test
    fun distanceBeyondACornerIsToTheCorner() {
        // 30 m north and 40 m west of the north-west corner, the nearest part of the square is
        // that corner: a 3-4-5 triangle gives 50 m.
        val beyondCorner = offset(centre, 30.0, -40.0)
        assertEquals(50.0, metrics.distance(beyondCorner, square), 0.05)
        assertEquals(metrics.pointDistance(beyondCorner, centre), metrics.distance(beyondCorner, square), 0.05)
    }

    @Test
    fun circleCrossingAPolygonEdgeIntersectsItButIsNotContained() {
        // Centres 10, 20 and 100 m east or west of the west edge, radius 15: the first crosses it,
        // the second is 20 − 15 = 5 m clear, the third lies fully inside.
        val crossing = Circle(offset(centre, -100.0, -10.0), 15.0)
        val clear = Circle(offset(centre, -100.0, -20.0), 15.0)
        val within = Circle(offset(centre, -100.0, 100.0), 15.0)

        assertTrue(metrics.intersects(crossing, square))
        assertFalse(metrics.contains(square, crossing))
        assertFalse(metrics.intersects(clear, square))
        assertEquals(5.0, metrics.distance(clear, square), 0.01)
        assertTrue(metrics.contains(square, within))
    }

    @Test
    fun overlappingPolygonsIntersectAndDisjointOnesDoNot() {
        // This triangle's corner at 100 m south and 200 m east lies inside the square.
        val overlapping = Polygon(mutableListOf(offset(centre, -100.0, 200.0), offset(centre, -100.0, 400.0), offset(centre, -300.0, 300.0)))
        // This triangle lies north of the square; its lowest vertex, 50 m north of the north edge,
        // gives the 50 m distance.
        val disjoint = Polygon(mutableListOf(offset(centre, 100.0), offset(centre, 100.0, 100.0), offset(centre, 50.0, 50.0)))
        assertTrue(metrics.intersects(square, overlapping))
        assertFalse(metrics.intersects(square, disjoint))
        assertEquals(50.0, metrics.distance(square, disjoint), 0.05)
    }
}
