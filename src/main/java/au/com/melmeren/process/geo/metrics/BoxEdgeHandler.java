/*
 * For one fixed segment start→end, intersects it with each edge an edge walk hands in. The result
 * goes into the owning BoxVertexHandler's found holder, and state is raised once that result is
 * non-null.
 */
package au.com.melmeren.process.geo.metrics;

import au.com.melmeren.lang.ValueRef;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.process.geo.functions.GeoFunctions;

class BoxEdgeHandler implements GeoFunctions.EdgeHandler {
      final Point start;
      final Point end;
      @Override
      public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state){
        vertexHandler.found.set(vertexHandler.spatialMetrics.functions.segmentIntersection(start, end, p1, p2));
        state.set(vertexHandler.found.get() != null);
      }
      BoxEdgeHandler(BoxVertexHandler vertexHandler, Point start, Point end) {
        this.vertexHandler = vertexHandler;
      this.start = start;
      this.end = end;
    }

  private final BoxVertexHandler vertexHandler;

}
