/*
 * Keeps a copy-on-write list of geometries and answers spatial queries over it: every intersecting
 * geometry, the nearest one, and every containing one. Each query hands the spatial test to the
 * SpatialMetrics given at construction, then applies the optional GeometryFilter through
 * passesFilter, so a geometry the filter rejects is never returned. The filter can be replaced or
 * cleared at any time with setFilter.
 */
package au.com.melmeren.process.geo.collection

import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.point.net.engine.ResultListener
import au.com.melmeren.process.geo.metrics.SpatialMetrics

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs

open class GeometryCollection(private val metric: SpatialMetrics<*>) : Iterable<Geometry> {

    /**
     * Copy-on-write, so a query iterates over a snapshot that concurrent adds or clears do not
     * disturb.
     */
    private val geometries = CopyOnWriteArrayList<Geometry>()
    private var filter: GeometryFilter? = null


    open fun clear() {
        geometries.clear()
    }

    open fun addGeometry(geometry: Geometry) {
        geometries.add(geometry)
    }

    open fun setFilter(filter: GeometryFilter?) {
        this.filter = filter
    }

    /**
     * Add all geometries into this geometry collection.
     *
     * @param geometries Geometries.
     */
    open fun addAllGeometries(geometries: Collection<Geometry>?) {
        // A null collection throws NullPointerException.
        this.geometries.addAll(geometries!!)
    }

    /**
     * This copy-on-write iterator throws UnsupportedOperationException on remove().
     */
    override fun iterator(): MutableIterator<Geometry> {
        return geometries.iterator()
    }

    open fun size(): Int {
        return geometries.size
    }

    /**
     * Returns the geometries that intersect [data], or null if there are none.
     */
    open fun findIntersecting(data: Geometry, x: ResultListener?): Collection<Geometry>? {
        // Created only on the first match, so callers get null, not an empty collection, when
        // nothing intersects.
        var found: MutableCollection<Geometry>? = null
        for (geometry in geometries) {
            if (metric.intersects(geometry, data) && passesFilter(geometry)) {
                if (found == null) {
                    found = ArrayList()
                }
                // The listener, if given, is told about each match as it is found.
                if(x != null){
                    x.onResult("Intersected geometry: "+ geometry.toString(),true,true)
                }
                found.add(geometry)
            }
        }
        return found
    }

    open fun findNearest(data: Geometry): Geometry? {
        var result: Geometry? = null
        // min is ignored while first is true, so the first geometry that passes the filter becomes
        // the first candidate; with distances 5 (filtered out), 3 and 4, the result is the
        // geometry at 3, and ties keep the earlier one.
        var min = 0.0
        var first = true
        for (geometry in geometries) {
            val dist = abs(metric.distance(geometry, data))
            if ((first || dist < min) && passesFilter(geometry)) {
                result = geometry
                min = dist
                first = false
            }
        }
        return result
    }

    open fun findContaining(data: Geometry): Collection<Geometry> {
        // A HashSet, so equal geometries appear once and list order is lost; the result is empty,
        // not null, when nothing matches.
        val found: MutableCollection<Geometry> = HashSet()
        for (geometry in geometries) {
            if (metric.contains(geometry, data) && passesFilter(geometry)) {
                found.add(geometry)
            }
        }
        return found
    }

    private fun passesFilter(data: Geometry): Boolean {
        if (filter == null) return true
        return filter!!.accept(data)
    }
}
