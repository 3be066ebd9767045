/*
 * Describes the device for JSON, defaulting to Android, the OS release and the device name from
 * BuildInfo.
 */
package au.com.melmeren.point.model

import android.os.Build
import au.com.melmeren.point.net.engine.BuildInfo
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DeviceInfo(
        val os: String = "Android",
        val osVersion: String = Build.VERSION.RELEASE,
        val deviceType: String = BuildInfo.deviceName
)
