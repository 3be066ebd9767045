/*
 * Pairs a device API key with a platform name for JSON and serialization.
 */
package au.com.melmeren.application.model.credentials

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DeviceCredentials(val apiKey: String, val platformName: String) : Serializable
