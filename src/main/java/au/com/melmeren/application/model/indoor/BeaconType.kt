package au.com.melmeren.application.model.indoor

/**
 * The radio format a beacon advertises in.
 */
enum class BeaconType {
    IBeacon,
    Eddystone
}
