package au.com.melmeren.point.net.engine;

/**
 *  Location check result enum
 */

public enum LocationCheckResult {
    /**
     * Declaration order fixes ordinal(), so reordering changes any ordinal-based use.
     */
    TEMPO_TRACKING_EXPIRED,
    INACCURATE_LOCATION,
    LOCATION_WITHIN_INTERVAL,
    VALID_LOCATION
}
