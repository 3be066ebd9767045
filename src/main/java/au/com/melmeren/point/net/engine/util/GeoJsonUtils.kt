package au.com.melmeren.point.net.engine.util

import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygonal
import au.com.melmeren.model.geo.Polygon
import org.json.JSONArray
import org.json.JSONObject

/**
 * Writes a fence geometry as a GeoJSON Feature for the session log; a circle is its center point
 * with a "radius" property.
 */
internal object GeoJsonUtils {
    @JvmStatic
    fun getGeoJSNForGeometry(geometry: Geometry, zoneId: String, zoneName: String): String {
        val properties = JSONObject().put("zoneId", zoneId).put("zoneName", zoneName)
        val shape = when (geometry) {
            is Point -> shape("Point", position(geometry))
            is Circle -> shape("Point", position(geometry.center)).also { properties.put("radius", geometry.radius) }
            is BoundingBox -> shape("Polygon", JSONArray().put(ring(geometry.vertices)))
            is Polygon -> shape("Polygon", JSONArray().put(ring(geometry.vertices)))
            is Polygonal -> shape("LineString", JSONArray(geometry.vertices.map { position(it) }))
            else -> JSONObject.NULL
        }
        return JSONObject().put("type", "Feature").put("geometry", shape).put("properties", properties).toString()
    }

    private fun shape(type: String, coordinates: JSONArray) = JSONObject().put("type", type).put("coordinates", coordinates)

    private fun position(point: Point) = JSONArray().put(point.longitude).put(point.latitude)

    /** A closed ring: the first vertex again at the end. */
    private fun ring(vertices: List<Point>) = JSONArray((vertices + vertices.take(1)).map { position(it) })
}
