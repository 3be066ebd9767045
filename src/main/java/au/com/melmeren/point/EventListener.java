/*
 * Serializable callback contract for location events: proximity updates for beacons, session
 * errors with a numeric code, status changes with an integer event, and general fence or zone
 * events. Each method receives a custom metadata string map. The proximity and event callbacks
 * also carry a test-mode flag.
 */
package au.com.melmeren.point;

import au.com.melmeren.application.model.Proximity;
import au.com.melmeren.point.net.engine.BeaconInfo;
import au.com.melmeren.point.net.engine.FenceInfo;
import au.com.melmeren.point.net.engine.LocationInfo;
import au.com.melmeren.point.net.engine.ZoneInfo;

import java.io.Serializable;
import java.util.Map;

public interface EventListener extends Serializable {
    void onProximityUpdate(BeaconInfo beaconInfo, ZoneInfo zoneInfo, LocationInfo locationInfo, Proximity proximity, Map<String, String> customMetaData, final boolean testMode);

    void onSessionError(BeaconInfo beaconInfo, ZoneInfo zoneInfo, int errorCode, Map<String, String> customMetaData);

    void onStatus(FenceInfo fenceInfo, ZoneInfo zoneInfo, int event, Map<String,String> customMetaData);

    void onEvent(final FenceInfo fenceInfo, final ZoneInfo zoneInfo, final LocationInfo locationInfo, final Map<String, String> customMetaData, final boolean testMode);
}
