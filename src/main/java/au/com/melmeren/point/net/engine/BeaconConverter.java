/*
 * Copies an application Beacon field by field into an engine BeaconInfo, keeping only the point of
 * its location, so that location must be non-null.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.indoor.Beacon;

class BeaconConverter {

    static BeaconInfo toEngineBeacon(Beacon beacon) {
        return new BeaconInfo(
                beacon.getId(),
                beacon.getName(),
                beacon.getMacAddress(),
                beacon.getLocation().getPoint(),
                beacon.getRange(),
                beacon.getTxPower(),
                beacon.getDescription());
    }
}
