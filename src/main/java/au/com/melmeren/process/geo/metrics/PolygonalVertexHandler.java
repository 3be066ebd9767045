/*
 * Outer loop of the polygonal-versus-polygonal crossing test. For each edge of the first shape, it
 * walks the stored polygonal's edges with a PolygonalEdgeHandler, sharing found with those
 * handlers and the caller.
 */
package au.com.melmeren.process.geo.metrics;

import au.com.melmeren.lang.ValueRef;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;
import au.com.melmeren.process.geo.functions.GeoFunctions;

// Related to intersection of polygonals
  class PolygonalVertexHandler implements GeoFunctions.EdgeHandler {
    final Polygonal polygonal;
    final ValueRef found;

    @Override
    public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state){
      // The second shape's ring is closed only for a Polygon, so an open polygonal's last-to-first
      // edge is never tested.
      spatialMetrics.functions.enumerateEdges(polygonal.getVertices(), new PolygonalEdgeHandler(this, p1, p2), polygonal instanceof Polygon);
      state.set(found.get() != null); // stop once an intersection was found
    }

    PolygonalVertexHandler(SpatialMetrics spatialMetrics, Polygonal polygonal, ValueRef found) {
      this.spatialMetrics = spatialMetrics;
      this.polygonal = polygonal;
      this.found = found;
  }

  final SpatialMetrics spatialMetrics;
}
