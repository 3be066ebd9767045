package au.com.melmeren.point.data

import androidx.room.TypeConverter
import au.com.melmeren.point.net.engine.LocationPermissionState

/**
 * LocationPermissionConverter class
 *
 * This class handles the converter for LocationPermission type
 * (from String to enum and back)
 *
 */
class LocationPermissionConverter{
    /**
     * This function converts string to LocationPermissionState enum value
     * @param  value String value.
     * @return LocationPermissionState instance
     */
    @TypeConverter
    fun toLocationPermission(value: String) = enumValueOf<LocationPermissionState>(value)


    /**
     * This function converts LocationPermissionState enum value to String
     * @param  locationPermission   LocationPermissionState instance.
     * @return string representation of the instance
     */
    @TypeConverter
    fun fromLocationPermission(locationPermission: LocationPermissionState) = locationPermission.toString()
}
