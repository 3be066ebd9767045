/*
 * Pairs a fence-exited entity with its location rows and app state.
 */
package au.com.melmeren.point.data.dbmodel

internal data class FenceExitedWithRelationships(
    val fenceExitedEntity: FenceExitedEntity,
    val locations: List<LocationDetailsEntity>,
    val appStateEntity: AppStateEntity
)
