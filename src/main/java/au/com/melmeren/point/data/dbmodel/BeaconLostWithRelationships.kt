/*
 * Bundles a beacon-lost entity with its location rows and app state.
 */
package au.com.melmeren.point.data.dbmodel

internal data class BeaconLostWithRelationships(
    val beaconLostEntity: BeaconLostEntity,
    val locations: List<LocationDetailsEntity>,
    val appStateEntity: AppStateEntity
)
