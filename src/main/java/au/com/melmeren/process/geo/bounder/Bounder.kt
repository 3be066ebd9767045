package au.com.melmeren.process.geo.bounder

import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Polygonal
import au.com.melmeren.process.geo.functions.GeoFunctions

/**
 * Builds the bounding boxes the metrics pre-check with.
 */
class Bounder private constructor(private val functions: GeoFunctions) {

    /**
     * The smallest box holding every vertex; kept on the polygonal, which computes it once.
     */
    fun boundingBoxOf(polygonal: Polygonal): BoundingBox {
        polygonal.boundingBox?.let { return it }
        val vertices = polygonal.vertices
        val box = BoundingBox(
            vertices.maxOf { it.latitude }, vertices.maxOf { it.longitude },
            vertices.minOf { it.latitude }, vertices.minOf { it.longitude })
        polygonal.setCachedBoundingBox(box)
        return box
    }

    companion object {
        @JvmStatic
        fun create(functions: GeoFunctions): Bounder = Bounder(functions)
    }
}
