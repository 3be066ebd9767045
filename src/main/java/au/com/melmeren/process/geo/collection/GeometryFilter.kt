package au.com.melmeren.process.geo.collection

import au.com.melmeren.model.geo.Geometry

/**
 * Decides which geometries of a [GeometryCollection] take part in its searches.
 */
fun interface GeometryFilter {
    fun accept(geometry: Geometry): Boolean
}
