package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.indoor.Beacon;

/**
 * Listen for and act upon beacon events.
 */
interface BeaconListener {
    /**
     * A {@link Beacon} has been detected.
     *
     * @param beacon The {@link Beacon} detected.
     */
    void onBeaconDetected(Beacon beacon);

    /**
     * The region has changed.
     *
     * @param powerlevel The power level value of the region.
     */
    void onRegionChanged(PowerLevel powerlevel);
}
