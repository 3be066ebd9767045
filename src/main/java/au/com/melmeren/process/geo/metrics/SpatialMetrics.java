/*
 * Answers intersects, distance and contains questions between points, bounding boxes, circles and
 * polygonals. Each public dispatcher picks a pair-specific method by instanceof tests, and many
 * pair methods swap their arguments and forward to the mirror pair. Point distance, segment
 * distance, segment intersection and edge walks come from the GeoFunctions instance the subclass
 * passes in; the subclass must also supply point-in-polygonal and the box distance methods. Edge
 * walks close the ring only for a Polygon. Handlers report through ValueRef holders and set the
 * walk's state flag once an answer is settled.
 */
package au.com.melmeren.process.geo.metrics;

import au.com.melmeren.lang.ValueRef;
import au.com.melmeren.lang.exception.NotImplementedException;
import au.com.melmeren.model.geo.BoundingBox;
import au.com.melmeren.model.geo.Circle;
import au.com.melmeren.model.geo.Geometry;
import au.com.melmeren.model.geo.IPolygonal.IVertexHandler;
import au.com.melmeren.model.geo.Point;
import au.com.melmeren.model.geo.Polygon;
import au.com.melmeren.model.geo.Polygonal;
import au.com.melmeren.process.geo.bounder.Bounder;
import au.com.melmeren.process.geo.functions.GeoFunctions;

import java.util.HashMap;
import java.util.Iterator;

public abstract class SpatialMetrics<F extends GeoFunctions> {

  // Shared implementation used internally
  protected final F functions;
  /**
   * Supplies polygonal bounding boxes, used as cheap rejection tests before the costlier edge
   * walks.
   */
  protected final Bounder bounder;

  /*****************************/
  /***** CONSTRUCTORS START ****/
  /*****************************/

  static {
    new HashMap<>();
  }

  /**
   * The bounder is built from functions, so functions has to be assigned first.
   */
  protected SpatialMetrics(F coreFunctions) {
    functions = coreFunctions;
    bounder = Bounder.create(functions);
  }

  /***************************/
  /***** CONSTRUCTORS END ****/
  /***************************/

  /*****************************/
  /***** INTERSECTIONS START ***/
  /*****************************/

  public boolean intersects(Geometry g1, Geometry g2) {
    // Later matches take precedence over earlier ones
    boolean intersects = false;

    // Arguments of none of the four types, including null, fail every instanceof test, and the
    // method returns false.
    if (g1 instanceof Point) {
      if (g2 instanceof Point) {
        intersects = pointsEqual((Point) g1, (Point) g2);
      }
      if (g2 instanceof BoundingBox) {
        intersects = pointIntersectsBox((Point) g1, (BoundingBox) g2);
      }
      if (g2 instanceof Circle) {
        intersects = pointIntersectsCircle((Point) g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        intersects = pointInPolygonal((Point) g1, (Polygonal) g2);
      }
    }
    if (g1 instanceof BoundingBox) {
      if (g2 instanceof Point) {
        intersects = boxContainsPoint((BoundingBox) g1, (Point) g2);
      }
      if (g2 instanceof BoundingBox) {
        intersects = boxIntersectsBox((BoundingBox) g1, (BoundingBox) g2);
      }
      if (g2 instanceof Circle) {
        intersects = boxIntersectsCircle((BoundingBox) g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        intersects = boxIntersectsPolygonal((BoundingBox) g1, (Polygonal) g2);
      }
    }
    if (g1 instanceof Circle) {
      if (g2 instanceof Point) {
        intersects = circleContainsPoint((Circle) g1, (Point) g2);
      }
      if (g2 instanceof BoundingBox) {
        intersects = circleIntersectsBox((Circle) g1, (BoundingBox) g2);
      }
      if (g2 instanceof Circle) {
        intersects = circleIntersectsCircle((Circle) g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        intersects = circleIntersectsPolygonal((Circle) g1, (Polygonal) g2);
      }
    }
    if (g1 instanceof Polygonal) {
      if (g2 instanceof Point) {
        intersects = polygonalContainsPoint((Polygonal) g1, (Point) g2);
      }
      if (g2 instanceof BoundingBox) {
        intersects = polygonalIntersectsBox((Polygonal) g1, (BoundingBox) g2);
      }
      if (g2 instanceof Circle) {
        intersects = polygonalIntersectsCircle((Polygonal) g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        intersects = polygonalIntersectsPolygonal((Polygonal) g1, (Polygonal) g2);
      }
    }
    return intersects;
  }

  /**
   * Works in three stages: a bounding-box rejection, then an edge-against-edge crossing walk, then
   * vertex containment tests. The last stage catches one shape lying wholly inside a Polygon with
   * no edge crossing.
   */
  public boolean polygonalIntersectsPolygonal(Polygonal p1, Polygonal p2) {
    // p1=polygonal vs p2=polygonal
    Boolean intersects;

    BoundingBox p1bb = bounder.boundingBoxOf(p1);
    BoundingBox p2bb = bounder.boundingBoxOf(p2);

    // boxIntersectsBox is strict, so polygonals whose boxes only touch along a side or at a corner
    // are reported as not intersecting, and no edges are walked.
    if (!boxIntersectsBox(p1bb, p2bb)) {
      return false;
    }

    // found stays empty until some pair of edges yields a non-null segmentIntersection result;
    // every handler the walk creates shares it.
    final ValueRef<Boolean> found = new ValueRef<Boolean>();
    // Each edge of p1 triggers a full walk of p2's edges, so the segment tests multiply, e.g. two
    // closed Polygons of 4 and 5 vertices give up to 20 tests.
    functions.enumerateEdges(p1.getVertices(), new PolygonalVertexHandler(this, p2, found), p1 instanceof Polygon);

    // Check for any intersections on the bounds of our polygonal
    intersects = found.get() != null;

    Iterator<Point> iterator;
    // If we have yet to intersect, then check the other polygonal vertices against our polygonal
    if (!intersects && p1 instanceof Polygon) {
      // Only a Polygon has an interior, so only then can p2 sit inside p1; since no edges cross at
      // this point, one vertex of p2 inside p1 settles it.
      iterator = p2.getVertices().iterator();
      while (iterator.hasNext()) {
        if (pointInPolygonal(iterator.next(), p1)) {
          intersects = true;
          break;
        }
      }
    }

    // If we still have yet to intersect, then check our vertices against the other polygonal
    if (!intersects && p2 instanceof Polygon) {
      // Mirror test for p1 lying inside p2, reached only if the earlier steps found nothing.
      iterator = p1.getVertices().iterator();
      while (iterator.hasNext()) {
        if (pointInPolygonal(iterator.next(), p2)) {
          intersects = true;
          break;
        }
      }
    }

    return intersects;
  }
  public boolean pointIntersectsBox(Point p, BoundingBox bb) {
    return boxContainsPoint(bb, p);
  }
  public boolean pointIntersectsCircle(Point p, Circle c) {
    return circleContainsPoint(c, p);
  }
  public boolean pointsEqual(Point p1, Point p2) {
    return p1.equals(p2);
  }
  /**
   * Supplied by the subclass. Every point-in-shape check on a polygonal here ends up in this
   * method, including polygonContainsPoint and the vertex tests in the intersection methods.
   */
  public abstract boolean pointInPolygonal(Point p, Polygonal pl);
  public boolean polygonalIntersectsBox(Polygonal p, BoundingBox bb) {
    return boxIntersectsPolygonal(bb, p);
  }
  public boolean polygonalIntersectsCircle(Polygonal polygonal, Circle circle) {
    return circleIntersectsPolygonal(circle, polygonal);
  }
  public boolean polygonalContainsPoint(Polygonal polygonal, Point point) {
    return pointInPolygonal(point, polygonal);
  }
  public boolean circleContainsPoint(Circle c, Point p) {
    // Inclusive: a point exactly on the circle counts, e.g. centre distance 5 with radius 5 gives
    // true.
    return pointDistance(c.getCenter(), p) <= c.getRadius();
  }
  public boolean circleIntersectsBox(Circle c, BoundingBox bb) {
    return boxIntersectsCircle(bb, c);
  }
  public boolean circleIntersectsCircle(Circle c1, Circle c2) {
    // Strict: circles that only touch do not intersect, e.g. radii 2 and 3 with centres 5 apart
    // give 5 < 5, false.
    return pointDistance(c1.getCenter(), c2.getCenter()) < c1.getRadius() + c2.getRadius();
  }
  /**
   * A Polygon covering the circle's centre intersects at once. Otherwise, and always for an open
   * polygonal, the edges are walked and any edge within the radius counts.
   */
  public boolean circleIntersectsPolygonal(Circle c, Polygonal pl) {
    final ValueRef<Boolean> intersects = new ValueRef<Boolean>(false);
    final Circle circle = c;

    // A circle centred inside the polygon intersects it
    if (pl instanceof Polygon && polygonalContainsPoint((Polygon) pl, circle.getCenter())) {
      // Nothing else is checked on this path, so the edge walk runs only when the centre is
      // outside or pl is open.
      intersects.set(true);
    } else {
      functions.enumerateEdges(pl.getVertices(),
      new GeoFunctions.EdgeHandler() {
        @Override
        public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state) {
          // Each edge overwrites intersects and copies it into state, so the walk is told to stop
          // on the first edge within the radius.
          double distance = functions.distanceToSegment(circle.getCenter(), p1, p2);
          // Inclusive, e.g. radius 10 and an edge at distance 10 gives true.
          intersects.set(distance <= circle.getRadius());
          state.set(intersects.get());
        }
      }
      , pl instanceof Polygon);
    }
    return intersects.get();
  }
  public boolean boxIntersectsBox(BoundingBox bb1, BoundingBox bb2) {
    // All four comparisons are strict, so boxes sharing only a side or corner do not intersect,
    // e.g. bb1 east 10 and bb2 west 10 gives 10 > 10, false.
    return (bb1.getWest() < bb2.getEast() && bb1.getEast() > bb2.getWest() &&
            bb1.getSouth() < bb2.getNorth() && bb1.getNorth() > bb2.getSouth());
  }
  public boolean boxIntersectsCircle(BoundingBox bb, Circle c) {
    // The side tests below run from sw to bb.getNorthEast(), then to ne, then to bb.getSouthWest()
    // and back to sw, so each call covers one side of the loop.
    Point sw = new Point(bb.getNorth(), bb.getWest());
    Point ne = new Point(bb.getSouth(), bb.getEast());

    // The centre test comes first because a circle lying wholly inside the box reaches no side and
    // would otherwise be missed.
    Point centre = c.getCenter();
    double radius = c.getRadius();

    // Check if the centre is inside
    if (boxContainsPoint(bb, centre)) {
      return true;
    }

    double distance;
    distance = functions.distanceToSegment(centre, sw, bb.getNorthEast()); // Compare w/ top-segment
    // Inclusive: a side exactly one radius from the centre counts as touching, unlike the strict
    // boxIntersectsBox.
    if (distance <= radius) {
      return true;
    }

    distance = functions.distanceToSegment(centre, bb.getNorthEast(), ne); // Compare w/ right-segment
    if(distance <= radius) {
      return true;
    }

    distance = functions.distanceToSegment(centre, ne, bb.getSouthWest()); // Compare w/ bottom-segment
    if(distance <= radius) {
      return true;
    }

    distance = functions.distanceToSegment(centre, bb.getSouthWest(), sw); // Compare w/ left-segment
    if(distance <= radius) {
      return true;
    }
    return false;
  }
  /**
   * Half-open, so a point on the side shared by two abutting boxes belongs to only one of them,
   * e.g. south 0 and north 10 accept latitude 0 but reject latitude 10.
   */
  public boolean boxContainsPoint(BoundingBox bb, Point p) {
    // Returns true if the point is inside the bounding box or on its south or west edge
    return (p.getLatitude() >= bb.getSouth() &&
            p.getLatitude() <  bb.getNorth() &&
            p.getLongitude() >= bb.getWest() &&
            p.getLongitude() <  bb.getEast());
  }
  public boolean boxIntersectsPolygonal(BoundingBox bb, Polygonal pl) {
    // An empty polygonal intersects nothing
    if( pl.getVerticesSize() == 0 ) {
      return false;
    }
    boolean breaksThrough = false;
    boolean intersects = false;

    // A single vertex is checked as a point
    if (pl.getVerticesSize() == 1) {
      // A lone vertex has no edges to walk, so the half-open point test alone decides; the Polygon
      // corner test below is skipped on this path.
      intersects = boxContainsPoint(bb, ((Point) pl.getVertices().get(0)));
    } else {
      // We check for the easy case of any of the polygonal's points being inside the bounding box first
      for(Point polygonPoint : pl.getVertices()) {
        // Any vertex inside the box settles the answer before any edge walk or bounding-box work.
        if(boxContainsPoint(bb, polygonPoint)) {
          breaksThrough = true;
          break;
        }
      }
      // Otherwise check whether the edges intersect
      if(!breaksThrough) {
        // Bounding box of the polygonal
        BoundingBox bbPolygon = bounder.boundingBoxOf(pl);
        // Reached only when no vertex lies in bb; being strict, this test also rejects a polygonal
        // whose box merely touches bb.
        if (!boxIntersectsBox(bb, bbPolygon)) { // Faster with a bounding box pre-check...
          return false;
        }
        // Handed to BoxVertexHandler as its found holder, it stays null unless some polygonal edge
        // crosses a side of bb.
        final ValueRef<Boolean> state = new ValueRef<Boolean>();

        functions.enumerateEdges(pl.getVertices(),
        new BoxVertexHandler(this, bb, state), pl instanceof Polygon);

        if (state.get() != null) {
          intersects = true;
        }
      } else {
        intersects = true;
      }

      // If pl is in fact a polygon and we have yet to find an intersection, then see if any of the vertices
      // for the box are inside the polygon.
      if (!intersects && pl instanceof Polygon) {
        // This catches a box lying wholly inside a Polygon, where no polygonal vertex is in the
        // box and no edges cross.
        Iterator<Point> iterator = bb.getVertices().iterator();
        while (iterator.hasNext()) {
          Point point = iterator.next();
          if (pointInPolygonal(point, (Polygon) pl)) {
            intersects = true;
            break;
          }
        }
      }
    }

    return intersects;
  }


  /***************************/
  /***** INTERSECTIONS END ***/
  /***************************/

  /*****************************/
  /***** DISTANCE FROM A TO B **/
  /*****************************/

  public double distance(Geometry g1, Geometry g2) {
    // Later matches take precedence over earlier ones
    double distance = -1;

    // -1 comes back when no pair matches, such as for null arguments or any type outside the four
    // handled here.
    if (g1 instanceof Point) {
      if (g2 instanceof Point) {
        distance = distancePointToPoint((Point) g1, (Point) g2);
      }
      if (g2 instanceof BoundingBox) {
        distance = distancePointToBox((Point) g1, (BoundingBox) g2);
      }
      if (g2 instanceof Circle) {
        distance = distancePointToCircle((Point)g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        distance = distancePointToPolygonal((Point) g1, (Polygonal) g2);
      }
    }
    if (g1 instanceof BoundingBox) {
      if (g2 instanceof Point) {
        distance = distanceBoxToPoint((BoundingBox) g1, (Point) g2);
      }
      if (g2 instanceof BoundingBox) {
        distance = distanceBoxToBox((BoundingBox) g1, (BoundingBox) g2);
      }
      if (g2 instanceof Circle) {
        distance = distanceBoxToCircle((BoundingBox) g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        distance = distanceBoxToPolygonal((BoundingBox) g1, (Polygonal) g2);
      }
    }
    if (g1 instanceof Circle) {
      if(g2 instanceof Point) {
        distance = distanceCircleToPoint((Circle) g1, (Point)g2);
      }
      if (g2 instanceof BoundingBox) {
        distance = distanceCircleToBox((Circle) g1, (BoundingBox)g2);
      }
      if (g2 instanceof Circle) {
        distance = distanceCircleToCircle((Circle) g1, (Circle)g2);
      }
      if (g2 instanceof Polygonal) {
        distance = distanceCircleToPolygonal((Circle) g1, (Polygonal)g2);
      }
    }
    if (g1 instanceof Polygonal) {
      if(g2 instanceof Point) {
        distance = distancePolygonalToPoint((Polygonal) g1, (Point)g2);
      }
      if (g2 instanceof BoundingBox) {
        distance = distancePolygonalToBox((Polygonal) g1, (BoundingBox)g2);
      }
      if (g2 instanceof Circle) {
        distance = distancePolygonalToCircle((Polygonal) g1, (Circle) g2);
      }
      if (g2 instanceof Polygonal) {
        distance = distancePolygonalToPolygonal((Polygonal) g1, (Polygonal)g2);
      }
    }

    return distance;
  }

  public double pointDistance(Point p1, Point p2) {
    // Every point-to-point distance here goes through functions, so the GeoFunctions
    // implementation decides the units of all results.
    return functions.distance(p1, p2);
  }

  /**
   * Box distances come from the subclass; distanceBoxToCircle builds on distanceBoxToPoint.
   */
  public abstract double distancePointToBox(Point p, BoundingBox bb);
  public abstract double distanceBoxToPoint(BoundingBox bb, Point p);
  public abstract double distanceBoxToBox(BoundingBox bb1, BoundingBox bb2);

  public double distancePointToCircle(Point p, Circle c) {
    // Clamped at 0 so a point inside the circle gets 0, not a negative value, e.g. centre distance
    // 3 with radius 5 gives 0, while 8 gives 3.
    return Math.max(pointDistance(c.getCenter(), p) - c.getRadius(), 0);
  }
  public double distanceCircleToPoint(Circle c, Point p) {
    return distancePointToCircle(p, c);
  }
  public double distanceCircleToBox(Circle c, BoundingBox bb) {
    return distanceBoxToCircle(bb, c);
  }
  public double distanceBoxToCircle(BoundingBox bb, Circle c) {
    double boxToCircleCenterDistance = distanceBoxToPoint(bb, c.getCenter());
    // Box-to-centre distance minus the radius, clamped at 0, e.g. 7 and radius 2 give 5; a centre
    // nearer than the radius gives 0.
    double distance = boxToCircleCenterDistance - c.getRadius();
    return Math.max(distance, 0);
  }
  /**
   * Takes the least vertex-to-segment distance in both directions: each vertex of bb against each
   * edge of pl, then each vertex of pl against each side of bb. Both passes are needed because the
   * nearest approach between two boundaries can fall on a vertex of either shape.
   */
  public double distanceBoxToPolygonal(BoundingBox bb, Polygonal pl) {
    // NaN marks that nothing has been measured yet; if neither pass measures a vertex against an
    // edge, NaN is returned.
    final ValueRef<Double> minDistance = new ValueRef<Double>(Double.NaN);
    final BoundingBox finalBox = bb;
    final Polygonal finalPolygonal = pl;
    functions.enumerateEdges(pl.getVertices(),
    new GeoFunctions.EdgeHandler() {
      @Override
      public void handleEdge(final Point p1, final Point p2, ValueRef<Boolean> state) {
        finalBox.enumerateVertices(new IVertexHandler() {
          @Override
          public void handleVertex(Point point, ValueRef<Boolean> state) {
            double distance = functions.distanceToSegment(point, p1, p2);
            Double v = minDistance.get();
            if (Double.isNaN(v) || distance < v) {
              minDistance.set(distance);
            }
            // A minimum within 1e-13 is treated as touching and raises this walk's state. The
            // inner state parameter shadows the outer one, so the outer handler raises its own as
            // well.
            state.set(minDistance.get() <= 1e-13);
          }
        });
        state.set(minDistance.get() <= 1e-13);
      }
    }
    , pl instanceof Polygon);

    // The box is always walked as a closed ring, so its closing side is measured too.
    functions.enumerateEdges(bb.getVertices(),
    new GeoFunctions.EdgeHandler() {
      @Override
      public void handleEdge(final Point p1, final Point p2, ValueRef<Boolean> state) {
        finalPolygonal.enumerateVertices(new IVertexHandler() {
          @Override
          public void handleVertex(Point point, ValueRef<Boolean> state) {
            double distance = functions.distanceToSegment(point, p1, p2);
            Double v = minDistance.get();
            if (Double.isNaN(v) || distance < v) {
              minDistance.set(distance);
            }
            state.set(minDistance.get() <= 1e-13);
          }
        });
        state.set(minDistance.get() <= 1e-13);
      }
    }
    , true);

    // Unlike distancePointToPolygonal, a near-zero minimum is returned as it is, not snapped to 0.
    return minDistance.get();
  }

  public double distanceCircleToCircle(Circle c1, Circle c2) {
    double distanceBetweenCenters = pointDistance(c1.getCenter(), c2.getCenter());
    // E.g. radii 1 and 2 with centres 10 apart give 7; overlapping circles give 0.
    double distance = distanceBetweenCenters - (c1.getRadius() + c2.getRadius());
    return Math.max(distance, 0);
  }
  public double distanceCircleToPolygonal(Circle c, Polygonal p) {
    return distancePolygonalToCircle(p,c);
  }
  public double distancePolygonalToCircle(Polygonal p, Circle c) {
    // Measures from the centre to the polygonal's nearest edge, then subtracts the radius and
    // clamps at 0, e.g. 6 with radius 4 gives 2.
    double polyToCircleCenterDistance = distancePointToPolygonal(c.getCenter(), p);
    double distance = polyToCircleCenterDistance - c.getRadius();
    return Math.max(distance, 0);
  }
  public double distancePointToPolygonal(Point p, Polygonal poly) {
    // Distances within this bound snap to exactly 0 and end the walk.
    final double epsilon =  1e-13;

    // The holders exist because the anonymous handler can only capture effectively final locals;
    // distance is rewritten for each edge.
    final ValueRef<Double> distance = new ValueRef<Double>();
    final ValueRef<Double> minDistance = new ValueRef<Double>(Double.NaN);
    final Point finalPoint = p;
    // Only edges are measured, so a point inside a Polygon gets its distance to the nearest edge
    // rather than 0; the closing edge is included only for a Polygon.
    functions.enumerateEdges(poly.getVertices(),
    new GeoFunctions.EdgeHandler() {
      @Override
      public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state) {
        distance.set(functions.distanceToSegment(finalPoint, p1, p2));
        Double d = distance.get();
        Double v = minDistance.get();
        if (Double.isNaN(v) || d < v) {
          minDistance.set(d);
        }

        // E.g. an edge at 5e-14 sets the minimum to 0 and raises state, while one at 2e-13 is kept
        // as is and the walk goes on.
        if (minDistance.get() <= epsilon) {
          minDistance.set(0d);
          state.set(true);
        }
      }
    }
    , poly instanceof Polygon);

    // NaN comes back when the walk visits no edge.
    return minDistance.get();
  }
  public double distancePointToPoint(Point p1, Point p2) {
    return pointDistance(p1, p2);
  }
  public double distancePolygonalToBox(Polygonal p, BoundingBox bb) {
    return distanceBoxToPolygonal(bb, p);
  }
  public double distancePolygonalToPoint(Polygonal p, Point pt) {
    return distancePointToPolygonal(pt, p);
  }
  /**
   * Same two-pass vertex-to-segment scheme as distanceBoxToPolygonal, with each polygonal's ring
   * closed only when it is a Polygon.
   */
  public double distancePolygonalToPolygonal(Polygonal p1, Polygonal p2) {
    final ValueRef<Double> minDistance = new ValueRef<Double>(Double.NaN);
    // Inside the handlers, p1 and p2 name the edge endpoints and shadow the parameters, so the
    // shapes are reached through finalP1 and finalP2.
    final Polygonal finalP2 = p2;
    final Polygonal finalP1 = p1;
    functions.enumerateEdges(p1.getVertices(),
    new GeoFunctions.EdgeHandler() {
      @Override
      public void handleEdge(final Point p1, final Point p2, ValueRef<Boolean> state) {
        finalP2.enumerateVertices(new IVertexHandler() {
          @Override
          public void handleVertex(Point point, ValueRef<Boolean> state) {
            double distance = functions.distanceToSegment(point, p1, p2);
            Double v = minDistance.get();
            if (Double.isNaN(v) || distance < v) {
              minDistance.set(distance);
            }
            // As in distanceBoxToPolygonal, 1e-13 counts as touching and raises state at both
            // levels.
            state.set(minDistance.get() <= 1e-13);
          }
        });
        state.set(minDistance.get() <= 1e-13);
      }
    }
    , p1 instanceof Polygon);

    functions.enumerateEdges(p2.getVertices(),
    new GeoFunctions.EdgeHandler() {
      @Override
      public void handleEdge(final Point p1, final Point p2, ValueRef<Boolean> state) {
        finalP1.enumerateVertices(new IVertexHandler() {
          @Override
          public void handleVertex(Point point, ValueRef<Boolean> state) {
            double distance = functions.distanceToSegment(point, p1, p2);
            Double v = minDistance.get();
            if (Double.isNaN(v) || distance < v) {
              minDistance.set(distance);
            }
            state.set(minDistance.get() <= 1e-13);
          }
        });
        state.set(minDistance.get() <= 1e-13);
      }
    }
    , p2 instanceof Polygon);

    // NaN if neither pass measured a vertex against an edge; near-zero minima are not snapped to
    // 0.
    return minDistance.get();
  }

  /*************************/
  /***** DISTANCE END ***/
  /************************/

  /*************************/
  /***** SPATIAL FILTERS  **/
  /*************************/

  public boolean contains(Geometry g1, Geometry g2) {
    // Later matches take precedence over earlier ones
    boolean contains = false;

    // Only BoundingBox, Circle and Polygon can contain anything here; a Point, an open polygonal
    // or null as g1 leaves the result false.
    if (g1 instanceof BoundingBox) {
      if(g2 instanceof Point) {
        // Goes through the half-open boxContainsPoint, so a point on the north or east side is not
        // contained.
        contains = boxIntersectsPoint((BoundingBox) g1, (Point)g2);
      }
      if (g2 instanceof BoundingBox) {
        contains = boxContainsBox((BoundingBox) g1, (BoundingBox)g2);
      }
      if (g2 instanceof Circle) {
        contains = boxContainsCircle((BoundingBox) g1, (Circle)g2);
      }
      if (g2 instanceof Polygonal) {
        contains = boxContainsPolygonal((BoundingBox) g1, (Polygonal)g2);
      }
    }
    if (g1 instanceof Circle) {
      if(g2 instanceof Point) {
        contains = circleCoversPoint((Circle) g1, (Point)g2);
      }
      if (g2 instanceof BoundingBox) {
        contains = circleContainsBox((Circle) g1, (BoundingBox)g2);
      }
      if (g2 instanceof Circle) {
        contains = circleContainsCircle((Circle) g1, (Circle)g2);
      }
      if (g2 instanceof Polygonal) {
        contains =  circleContainsPolygonal((Circle) g1, (Polygonal)g2);
      }
    }
    if (g1 instanceof Polygon) { // Only a Polygon can contain another geometry
      if(g2 instanceof Point) {
        contains = polygonContainsPoint((Polygon)g1, (Point)g2);
      }
      if (g2 instanceof BoundingBox) {
        contains = polygonContainsBox((Polygon)g1, (BoundingBox)g2);
      }
      if (g2 instanceof Circle) {
        contains = polygonContainsCircle((Polygon)g1, (Circle)g2);
      }
      if (g2 instanceof Polygonal) {
        contains = polygonContainsPolygonal((Polygon)g1, (Polygonal)g2);
      }
    }
    return contains;
  }

  public boolean circleCoversPoint(Circle c, Point p) {
    // Inclusive, so a point exactly on the circle is covered.
    return circleContainsPoint(c, p);
  }
  public boolean circleContainsBox(Circle c, BoundingBox bb) {
    // All four corners have to be inside the circle
    Point nw = new Point(bb.getNorth(), bb.getWest());
    Point se = new Point(bb.getSouth(), bb.getEast());
    Point ne = new Point(bb.getNorth(), bb.getEast());
    Point sw = new Point(bb.getSouth(), bb.getWest());

    Point centre = c.getCenter();
    double radius = c.getRadius();

    // Inclusive: a corner exactly one radius from the centre still counts.
    return functions.distance(centre, nw) <= radius && functions.distance(centre, se) <= radius
            && functions.distance(centre, ne) <= radius && functions.distance(centre, sw) <= radius;
  }
  public boolean circleContainsCircle(Circle c1, Circle c2) {
    double distance, dist1;
    distance = functions.distance(c1.getCenter(), c2.getCenter());
    // The farthest reach of c2 from c1's centre is the centre distance plus c2's radius, e.g.
    // radius 10 holding radius 3 at 7 apart gives 10 <= 10, true, so internal tangency counts.
    dist1 = distance + c2.getRadius();
    // C2 is inside C1
    return dist1 <= c1.getRadius();
  }
  public boolean circleContainsPolygonal(Circle c1, Polygonal c2) {
    throw new NotImplementedException();
  }
  public boolean polygonContainsCircle(Polygon p, Circle c) {
    // allInside turns true once some edge lies within the radius, and the result is its negation.
    final ValueRef<Boolean> allInside = new ValueRef<Boolean>(false);
    final Polygon polygon = p;
    final Circle circle = c;

    boolean allIn = false;

    // The centre has to be inside the polygon and no edge may come within the radius
    if(polygonContainsPoint(p, circle.getCenter())) {
      // Reached only when the centre is inside, since a centre outside rules containment out
      // without walking any edge.
      functions.enumerateEdges(polygon.getVertices(),
      new GeoFunctions.EdgeHandler() {
        @Override
        public void handleEdge(Point p1, Point p2, ValueRef<Boolean> state) {
          // Inclusive test, so an edge exactly one radius from the centre blocks containment, e.g.
          // radius 5 with an edge at 5 gives false.
          allInside.set(functions.distanceToSegment(circle.getCenter(), p1, p2) <= circle.getRadius());
          state.set(allInside.get());
        }
      }
      , true);
      // True if no edge is within the radius
      allIn = !allInside.get();
    }

    return allIn;
  }

  public boolean polygonContainsPoint(Polygon poly, Point p) {
    return pointInPolygonal(p, poly);
  }
  public boolean polygonContainsPolygonal(Polygon p1, Polygonal p2) {
    throw new NotImplementedException();
  }
  public boolean polygonContainsBox(Polygon p, BoundingBox bb) {
    throw new NotImplementedException();
  }
  public boolean boxContainsBox(BoundingBox bb1, BoundingBox bb2) {
    // Inclusive on all sides, so a box contains an identical box, and an inner box flush against
    // one of bb1's sides still counts.
    if(bb1.getSouth() <= bb2.getSouth() && bb1.getNorth() >= bb2.getNorth() && bb1.getEast() >= bb2.getEast() && bb1.getWest() <= bb2.getWest()){
      return true;
    }
    return false;
  }
  public boolean boxIntersectsPoint(BoundingBox bb, Point p) {
    return boxContainsPoint(bb, p);
  }
  public boolean boxContainsCircle(BoundingBox bb, Circle c) {
    // The centre has to be inside and every edge at least a radius away from it
    if (!boxIntersectsPoint(bb, c.getCenter())) {
      return false;
    }

    // The centre test above is half-open, so a centre on the north or east side already rejects.
    // As in boxIntersectsCircle, the side tests chain sw, bb.getNorthEast(), ne and
    // bb.getSouthWest() into a loop.
    Point sw = new Point(bb.getNorth(), bb.getWest());
    Point ne = new Point(bb.getSouth(), bb.getEast());

    Point centre = c.getCenter();
    double radius = c.getRadius();

    double distance;
    distance = functions.distanceToSegment(centre, sw, bb.getNorthEast()); // Compare w/ top-segment
    // Written as !(distance >= radius) so a NaN distance also rejects, while a side exactly one
    // radius away passes, e.g. distance 5 with radius 5.
    if (!(distance >= radius)) {
      return false;
    }

    distance = functions.distanceToSegment(centre, bb.getNorthEast(), ne); // Compare w/ right-segment
    if(!(distance >= radius)) {
      return false;
    }

    distance = functions.distanceToSegment(centre, ne, bb.getSouthWest()); // Compare w/ bottom-segment
    if(!(distance >= radius)) {
      return false;
    }

    distance = functions.distanceToSegment(centre, bb.getSouthWest(), sw); // Compare w/ left-segment
    if(!(distance >= radius)) {
      return false;
    }
    return true;
  }
  public boolean boxContainsPolygonal(BoundingBox bb, Polygonal pl) {
    throw new NotImplementedException();
  }

  /****************************/
  /***** SPATIAL FILTERS END **/
  /***************************/

}
