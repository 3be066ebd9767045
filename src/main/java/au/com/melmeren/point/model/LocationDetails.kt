package au.com.melmeren.point.model

import org.threeten.bp.Instant

/**
 * A location fix as notifications carry it; [RealLocationDetails] holds the values.
 */
interface LocationDetails {
    val longitude: Double
    val latitude: Double
    val horizontalAccuracy: Float
    val time: Instant
    val altitude: Double?
    val verticalAccuracy: Float?
    val bearing: Float?
    val speed: Float?

    companion object {
        operator fun invoke(longitude: Double, latitude: Double, horizontalAccuracy: Float, time: Instant,
                            altitude: Double? = null, verticalAccuracy: Float? = null, bearing: Float? = null,
                            speed: Float? = null): LocationDetails =
            RealLocationDetails(longitude, latitude, horizontalAccuracy, time, altitude, verticalAccuracy, bearing, speed)
    }
}
