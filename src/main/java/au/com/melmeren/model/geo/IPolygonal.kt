package au.com.melmeren.model.geo

import au.com.melmeren.lang.ValueRef

/**
 * Shapes walked vertex by vertex.
 */
interface IPolygonal {
    /**
     * Receives each vertex; setting [stop] to true ends the walk.
     */
    fun interface IVertexHandler {
        fun handleVertex(vertex: Point, stop: ValueRef<Boolean>)
    }
}
