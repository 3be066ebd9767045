/*
 * Pairs a lifecycle event entity with its app state, without locations.
 */
package au.com.melmeren.point.data.dbmodel

internal data class LifecycleEventWithRelationships(
    val lifecycleEventEntity: LifecycleEventEntity,
    val appStateEntity: AppStateEntity
)
