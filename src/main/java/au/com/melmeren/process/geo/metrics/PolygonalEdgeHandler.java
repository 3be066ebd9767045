/*
 * Inner step of the polygonal-versus-polygonal crossing test. It holds one edge of the first shape
 * and intersects it with each edge of the second. The result is stored in the
 * PolygonalVertexHandler's found holder, and state is raised when that result is non-null.
 */
package au.com.melmeren.process.geo.metrics;

import au.com.melmeren.lang.ValueRef;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.process.geo.functions.GeoFunctions;

class PolygonalEdgeHandler implements GeoFunctions.EdgeHandler {
      final Point start;
      final Point end;

      @Override
      public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state){
        vertexHandler.found.set(vertexHandler.spatialMetrics.functions.segmentIntersection(start, end, p1, p2));
        state.set(vertexHandler.found.get() != null);
      }
      PolygonalEdgeHandler(PolygonalVertexHandler vertexHandler, Point start, Point end) {
        this.vertexHandler = vertexHandler;
        this.start = start;
        this.end = end;
      }

      private final PolygonalVertexHandler vertexHandler;
    }
