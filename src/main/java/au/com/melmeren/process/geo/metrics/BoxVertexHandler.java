/*
 * Outer loop of a box-versus-polygonal crossing test. For each polygonal edge p1→p2, it walks the
 * box's vertices as a closed ring with a BoxEdgeHandler for that segment. Both handlers share
 * found, which ends non-null when a crossing turns up.
 */
package au.com.melmeren.process.geo.metrics;

import au.com.melmeren.lang.ValueRef;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.process.geo.functions.GeoFunctions;

// Related to intersection of a box with a polygonal
class BoxVertexHandler implements GeoFunctions.EdgeHandler {
    final SpatialMetrics spatialMetrics;
    final BoundingBox box;
    final ValueRef found;

    @Override
    public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state){
      spatialMetrics.functions.enumerateEdges(box.getVertices(), new BoxEdgeHandler(this, p1, p2), true);
      state.set(found.get() != null); // stop once an intersection was found
    }

  BoxVertexHandler(SpatialMetrics spatialMetrics, BoundingBox box, ValueRef found) {
    this.spatialMetrics = spatialMetrics;
    this.box = box;
    this.found = found;
  }
}
