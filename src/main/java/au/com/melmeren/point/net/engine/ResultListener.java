package au.com.melmeren.point.net.engine;

/**
 * A listener for the result of a location check.
 */
public interface ResultListener {

    /**
     * Receives the checked coordinate and whether it lies within a geofence or indoors.
     */
    void onResult(String coordinate, boolean inGeoFence, boolean inIndoor);
}
