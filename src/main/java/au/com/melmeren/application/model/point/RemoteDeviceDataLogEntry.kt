/*
 * Holds one device log record that is Serializable and can be converted to JSON by a
 * Moshi-generated adapter. Defaults supply the timestamps, OS release, SDK and platform strings
 * and the state, so callers only pass device-specific values.
 */
package au.com.melmeren.application.model.point

import android.os.Build
import au.com.melmeren.model.geo.Location
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

/**
 * timeStamp and lastUpdateTime each call Date() separately when the entry is built, so they can
 * differ slightly. osVersion is read from Build.VERSION.RELEASE at that same moment. The generated
 * adapter applies these defaults when the keys are absent.
 */
@JsonClass(generateAdapter = true)
data class RemoteDeviceDataLogEntry(val timeStamp: Date=Date(), //timestamp of the log entry
                                    val osVersion: String= Build.VERSION.RELEASE.toString(),
                                    val sdkVersion: String= "15.5.1",
                                    val geoLocation: Location, //location of the device
                                    val apiKey: String,
                                    val installationRef: String,
                                    val batteryStatus: String,
                                    val backLightStatus: String,
                                    val platform: String="Android",
                                    val speed: String,
                                    val deviceType: String,         //device model
                                    val lastUpdateTime: Date=Date(),
                                    val exceptionTraceLog: String,
                                    val state: String="ACTIVE") : Serializable
