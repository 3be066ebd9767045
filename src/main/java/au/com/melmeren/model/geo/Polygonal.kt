package au.com.melmeren.model.geo

import au.com.melmeren.lang.LangUtils
import au.com.melmeren.lang.ValueRef
import com.squareup.moshi.Json

/**
 * Base polygon implementation whose geometry is a list of [Point]s.
 */

abstract class Polygonal : Geometry {
    @Json(ignore = true)
    var boundingBox: BoundingBox? = null
        private set

    open var vertices: MutableList<Point> = ArrayList()

    @Json(ignore = true)
    var verticesSize = 0
        get() {
            return if (vertices.size > 0) vertices.size
            else field
        }

    /**
     * @param vertices The [Point]s describing the polygon, used when not empty.
     * @param latLongPairs Vertex coordinates as latitude, longitude pairs; must hold an even number of values.
     */

    constructor(vertices: MutableList<Point>?, latLongPairs: DoubleArray) {
        // A null or empty list is not adopted, so the field keeps its own ArrayList.
        if (vertices?.isNotEmpty() == true) this.vertices = vertices
        if (latLongPairs.isEmpty()) return
        // An odd count throws before any vertex is added.
        if (latLongPairs.size % 2 != 0) throw RuntimeException("Must be an even number of double values")
        // For example, [1.0, 2.0, 3.0, 4.0] appends Point(1.0, 2.0) and Point(3.0, 4.0) to
        // vertices, which may be the list passed in.
        for (i in latLongPairs.indices step 2) addVertex(Point(latLongPairs[i], latLongPairs[i + 1]))
        // The getter returns vertices.size whenever the list is non-empty. This stored count is
        // read only if vertices is later empty.
        verticesSize = latLongPairs.size / 2
    }

    private fun addVertex(vertex: Point) {
        if (vertices == null) vertices = ArrayList()
        vertices!!.add(vertex)
    }

    /**
     * A handler stops the walk by setting halt.value to true. A null handler fails only if there
     * is at least one vertex.
     */
    open fun enumerateVertices(handler: IPolygonal.IVertexHandler?) {
        val halt: ValueRef<Boolean> = ValueRef(false)
        for (p in vertices) {
            handler!!.handleVertex(p, halt)
            if (halt.value!!) break
        }
    }

    /**
     * Only vertices are compared. boundingBox does not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Polygonal) return false
        return LangUtils.areEqual(vertices, other.vertices)
    }

    override fun hashCode(): Int = vertices!!.hashCode()

    /**
     * boundingBox is only set here. Changing vertices leaves it unchanged.
     */
    fun setCachedBoundingBox(boundingBox: BoundingBox?) {
        this.boundingBox = boundingBox
    }
}
