package au.com.melmeren.point.net.engine;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.application.model.geo.Fence;
import au.com.melmeren.application.model.indoor.Beacon;
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation;

/**
 * Holds the proximity, fence, beacon and zone info of a region.
 */
class RegionState {
    /**
     * Each field starts null until its setter is called, so every getter here may return null.
     */
    private Proximity proximity;
    private Fence fence;
    private Beacon beacon;
    private ZoneInfo tracker;

    /**
     * @return the {@link Proximity} of the region.
     */
    public Proximity getProximity() {
        return proximity;
    }

    public void setProximity(Proximity proximity) {
        this.proximity = proximity;
    }

    /**
     * @return the {@link Fence} of the region.
     */
    public Fence getFence() {
        return fence;
    }

    public void setFence(Fence fence) {
        this.fence = fence;
    }

    public void setName(String loopName) {
    }

    public void setFilter(FilteredLocation filteredLocation) {
    }

    public void setLabel(String zoneLabel) {
    }

    /**
     * @return the {@link Beacon} of the region.
     */
    public Beacon getBeacon() {
        return beacon;
    }

    public void setBeacon(Beacon beacon) {
        this.beacon = beacon;
    }

    public void setValue(String zoneValue) {
    }

    public void setTag(String zoneTags) {
    }

    /**
     * @return the {@link ZoneInfo} of the region.
     */
    public ZoneInfo getTracker() {
        return tracker;
    }

    public void setTracker(ZoneInfo tracker) {
        this.tracker = tracker;
    }

}
