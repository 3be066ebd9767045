/*
 * Location permission levels, serialized by Moshi as the lowercase names in their @Json
 * annotations.
 */
package au.com.melmeren.point.net.engine;

import com.squareup.moshi.Json;

public enum LocationPermissionState {
    @Json(name="always")ALWAYS,
    @Json(name="while_using")WHILE_USING,
    @Json(name="denied")DENIED,
    @Json(name="restricted")RESTRICTED
}
