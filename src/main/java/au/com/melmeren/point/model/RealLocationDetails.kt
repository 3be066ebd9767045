package au.com.melmeren.point.model

import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

/**
 * An implementation of [LocationDetails].
 *
 * @param longitude The longitude of the location.
 * @param latitude The latitude of the location.
 * @param horizontalAccuracy The horizontal accuracy of the location.
 * @param time The time this location was acquired.
 * @param altitude The optional altitude of the location.
 * @param verticalAccuracy The optional vertical accuracy of the location.
 * @param bearing The optional bearing of the location.
 * @param speed The optional speed of the location.
 */
@JsonClass(generateAdapter = true)
internal data class RealLocationDetails(
    override val longitude: Double,
    override val latitude: Double,
    override val horizontalAccuracy: Float,
    override val time: Instant,
    override val altitude: Double? = null,
    override val verticalAccuracy: Float? = null,
    override val bearing: Float? = null,
    override val speed: Float? = null
) : LocationDetails
