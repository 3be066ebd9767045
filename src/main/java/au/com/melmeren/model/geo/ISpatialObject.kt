package au.com.melmeren.model.geo

/**
 * An object of the rules that occupies an area: a fence or a beacon.
 */
interface ISpatialObject {
    val id: String
    val geometry: Geometry
}
