package au.com.melmeren.model.geo

import java.io.Serializable

/**
 * Base of every shape the rules use (Point, Circle, Polygon, LineString, BoundingBox). JSON names
 * the concrete type in "geometryType" (see [GeometryType]).
 */
interface Geometry : Serializable
