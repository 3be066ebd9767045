package au.com.melmeren.model.geo

/**
 * The "geometryType" labels of the [Geometry] subtypes in JSON.
 */
enum class GeometryType(val typeName: String) {
    POINT("point"),
    CIRCLE("circle"),
    BOUNDING_BOX("boundingBox"),
    POLYGON("polygon"),
    LINE_STRING("lineString")
}
