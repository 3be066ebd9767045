package au.com.melmeren.point.data.dbmodel

/**
 * Lifecycle events carry app state but no location list.
 */
data class LifecycleEventWithRelationships(
    val eventEntity: LifecycleEventEntity,
    val appStateEntity: AppStateEntity
)
