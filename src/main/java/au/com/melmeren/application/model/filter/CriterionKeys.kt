package au.com.melmeren.application.model.filter

/**
 * Keys under which the engine hands each filter its criterion provider.
 */
enum class CriterionKeys {
    Fences,
    Beacons,
    Time,
    Bearing,
    Speed
}
