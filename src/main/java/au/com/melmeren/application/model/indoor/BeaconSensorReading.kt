package au.com.melmeren.application.model.indoor

import au.com.melmeren.application.model.Proximity

/**
 * One sighting of a rule's [beacon] by the BLE scan, with its estimated [proximity] (null when
 * unknown).
 */
data class BeaconSensorReading(
    var beacon: Beacon? = null,
    var proximity: Proximity? = null
)
