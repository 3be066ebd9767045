/*
 * Holds the remote configuration settings, each with a default, so a JSON object that omits any
 * key still deserializes through the Moshi adapter requested by the annotation.
 */
package au.com.melmeren.model

import com.squareup.moshi.JsonClass

/**
 * Absent nested heartbeat and tempo objects become no-argument instances, which carry those
 * classes' own defaults.
 */
@JsonClass(generateAdapter = true)
internal data class RemoteConfig(
    val applicationLoggingEnabled: Boolean = false,
    val beaconActivationCoefficient: Double = 0.5,
    val beaconActivationDistance: Double = 30.0,
    val beaconCooloffCycleSecs: Int = 10,
    val beaconDiscoveyCycleSecs: Int = 20,
    val beaconReevaluationDistance: Double = 25.0,
    val checkoutDistanceAccuracy: Double = 50.0,
    val checkoutTimeAccuracy: Double = 60.0,
    val enableAlarmClock: Boolean = false,
    val filteringEnabled: Boolean = false,
    val heartbeat: HeartBeatConfig = HeartBeatConfig(),
    val tempo: TempoConfig = TempoConfig(),
    val trackingOnGpsAccuracyThreshold: Double = 200.0,
    val triggeringOnGpsAccuracyThreshold: Double = 20.0,
    val triggeringOnWifiAccuracyThreshold: Double = 100.0,
    val useCaseType: TravelMode = TravelMode.DEFAULT,
    val remoteConfigUpdateInterval: Int = 86400
)
