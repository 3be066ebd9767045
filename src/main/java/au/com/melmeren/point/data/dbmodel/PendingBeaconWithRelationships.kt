/*
 * Room query result that puts a pending beacon row and its zone columns, both embedded flat,
 * beside the beacon-detected record sharing its eventId.
 */
package au.com.melmeren.point.data.dbmodel

import androidx.room.Embedded
import androidx.room.Relation

internal data class PendingBeaconWithRelationships (

    @Embedded
    val pendingBeaconEntity: PendingBeaconEntity,

    @Embedded
    val zoneInfo: ZoneInfoEntity,

    @Relation(
        parentColumn = "eventId",
        entityColumn = "eventId"
    )
    val beaconDetectedWithRelationships: BeaconDetectedWithRelationships
){
    // Additional getters named after the types of the properties
    fun getPendingBeacon() = pendingBeaconEntity
    fun getBeaconDetected() = beaconDetectedWithRelationships
    fun getZone() = zoneInfo
}
