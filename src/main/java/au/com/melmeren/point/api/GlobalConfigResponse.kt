package au.com.melmeren.point.api

import com.squareup.moshi.JsonClass

/**
 * The global config of a project: the three URLs every other request of the SDK goes to.
 */
@JsonClass(generateAdapter = true)
data class GlobalConfigResponse(
    val pointApiUrl: String,
    val notificationUrl: String,
    val sdkConfigUrl: String
)
