/*
 * Room query result pairing a pending fence row and its zone columns, both embedded flat, with
 * every fence-entered record sharing its eventId.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Embedded
import androidx.room.Relation

internal data class PendingFenceWithRelationships (

    @Embedded
    val pendingFenceEntity: PendingFenceEntity,

    @Embedded
    val zoneInfo: ZoneInfoEntity,

    @Relation(
        parentColumn = "eventId",
        entityColumn = "eventId"
    )
    val fenceEntryEvents: List<FenceEnteredWithRelationships>
){

    // Additional getters named after the types of the properties
    fun getPendingFence() = pendingFenceEntity
    /**
     * Empty when no fence-entered rows share the eventId.
     */
    fun getFenceEntries() = fenceEntryEvents
    fun getZone() = zoneInfo

}
