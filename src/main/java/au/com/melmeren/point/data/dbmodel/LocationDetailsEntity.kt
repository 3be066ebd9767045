/*
 * Stores one location fix linked to a trigger through correspondingTriggerId, and implements
 * LocationDetails so any code that reads that interface can read it. The secondary constructor
 * copies any LocationDetails into a record for a given trigger, and toRealLocationDetails turns
 * the record back into a model value.
 */
package au.com.melmeren.point.data.dbmodel

import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.RealLocationDetails
import org.threeten.bp.Instant

internal data class LocationDetailsEntity(
    val correspondingTriggerId: Long,
    override val longitude: Double,
    override val latitude: Double,
    override val horizontalAccuracy: Float,
    override val time: Instant,
    override val altitude: Double?,
    override val verticalAccuracy: Float?,
    override val bearing: Float?,
    override val speed: Float?
) : LocationDetails {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it. Two records that differ only
     * in this id compare equal.
     */
    var locationId: Long = 0

    constructor(
        correspondingTriggerId: Long,
        location: LocationDetails
    ) : this(
        correspondingTriggerId,
        location.longitude,
        location.latitude,
        location.horizontalAccuracy,
        location.time,
        location.altitude,
        location.verticalAccuracy,
        location.bearing,
        location.speed
    )

    /**
     * Copies every location field except correspondingTriggerId and locationId.
     */
    fun toRealLocationDetails(): RealLocationDetails {
        // Altitude, vertical accuracy, bearing and speed are nullable and pass through unchanged.
        return RealLocationDetails(
            longitude,
            latitude,
            horizontalAccuracy,
            time,
            altitude,
            verticalAccuracy,
            bearing,
            speed
        )
    }
}
