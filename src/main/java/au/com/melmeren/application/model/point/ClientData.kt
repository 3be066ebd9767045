/*
 * Holds seven client properties, of which only backLightStatus may be null. Moshi converts it to
 * and from JSON through ClientDataJsonAdapter, and it is also Serializable.
 */
package au.com.melmeren.application.model.point

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
internal data class ClientData(
    val installationRef: String,
    val locationMethod: String,
    val batteryStatus: String,
    val backLightStatus: String?,
    val deviceType: String,
    val osVersion: String,
    val speed: Float
) : Serializable
