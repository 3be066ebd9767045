package au.com.melmeren.model.geo

/**
 * The "objectType" labels of the [ISpatialObject] subtypes in JSON.
 */
enum class ObjectType(val obName: String) {
    FENCE("fence"),
    BEACON("beacon")
}
