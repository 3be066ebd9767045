package au.com.melmeren.ruleEngine.model.filter

import au.com.melmeren.model.geo.ISpatialObject

/**
 * A filter bound to a place: a fence or a beacon filter.
 */
interface RuleFilter2 {
    val spatialObject: ISpatialObject
}
