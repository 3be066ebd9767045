package au.com.melmeren.point.beacon;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.lang.exception.PrivateConstructorError;

/**
 * Represents sighting of a single beacon in a BLE scan result.
 */

class BeaconSighting {

    private String address;
    private int rssi;

    public BeaconSighting(String newAddress, int newRssi) {
        address = newAddress;
        rssi = newRssi;
    }

    @SuppressWarnings("unused")
    private BeaconSighting() {
        throw new PrivateConstructorError();
    }

    /**
     * Calculates estimated distance to the beacon
     * based on the beacon advertised Tx power and RSSI
     * @param beaconTxPower the beacon's advertised Tx power
     * @return estimated distance to beacon
     */
    public double distance(int beaconTxPower) {
        // Example: rssi -70 and Tx -59 give a ratio of 1.186, so the distance is
        // 0.89976*1.186^7.7095+0.111, about 3.46, which is Near.
        double ratio = rssi*1.0/beaconTxPower;
        double distance;

        if (ratio < 1.0) {
            // Example: rssi -50 and Tx -59 give a ratio of 0.847 and a distance of about 0.19,
            // which is Immediate.
            distance =  Math.pow(ratio,10);
        } else {
            distance = (0.89976)*Math.pow(ratio,7.7095) + 0.111;
        }
        return distance;
    }

    /**
     * Calculates proximity
     * based on the distance estimated
     * @param beaconTxPower the beacon's advertised Tx power
     * @return proximity
     */
    public Proximity proximity(int beaconTxPower){

        double distance = distance(beaconTxPower);
        Proximity proximity;

        if (distance < 0){
            proximity = Proximity.Far;
        }
        else if (distance < 0.5){
            proximity = Proximity.Immediate;
        }
        else if (distance <= 4.0){
            proximity = Proximity.Near;
        }
        // Distance is > 4
        else{
            // A Tx power of 0 can yield NaN. NaN fails every comparison above, so it also lands
            // here as Far.
            proximity = Proximity.Far;
        }
        return proximity;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object object) {
        // Equality is by address only, so the sightings set keeps one entry per device: the first
        // one seen in a scan window.
        return object instanceof BeaconSighting && address.equals(((BeaconSighting) object).getAddress());
    }

    @Override
    public int hashCode() {
        return (address != null ? address.hashCode() : 0);
    }
}
