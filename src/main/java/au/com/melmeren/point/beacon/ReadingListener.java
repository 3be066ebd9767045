/*
 * Receives beacon readings in batches: sighted beacons, and separately beacons dropped after
 * repeated misses. BlueDotBLEService passes null for the location.
 */
package au.com.melmeren.point.beacon;

import android.location.Location;

import au.com.melmeren.application.model.indoor.BeaconSensorReading;

import java.util.Collection;

public interface ReadingListener {

    void onReadingsDetected(Collection<BeaconSensorReading> beaconSensorReadings, Location location);

    void onReadingsExited(Collection<BeaconSensorReading> beaconSensorReadings, Location location);
}
