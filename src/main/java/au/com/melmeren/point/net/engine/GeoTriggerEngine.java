/*
 * Decides how often and how accurately the device asks the fused location provider for fixes, and
 * passes accepted fixes on to the listeners and beacon scanning. Fixes enter through
 * dispatchLocation, which routes them by the current LocationMode through an accuracy filter into
 * processLocation. processLocation drops stale or repeated fixes, optionally runs LuFilter,
 * notifies listeners, adds nearby beacons to the BLE service, and then picks the next request mode
 * and a resume delay from averaged speed and the distance to the page. Every start method first
 * calls resetLocationState, which stops updates, timers and motion detection, then requests new
 * updates and reschedules its timers. Callbacks such as onResume, onMotionCheck and
 * onMotionChanged re-enter this mode logic.
 */
package au.com.melmeren.point.net.engine;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.melmeren.application.model.indoor.Beacon;
import au.com.melmeren.application.model.indoor.BeaconSensorReading;
import au.com.melmeren.model.TravelMode;
import au.com.melmeren.point.Action;
import au.com.melmeren.point.LocationPermissionError;
import au.com.melmeren.point.PointUtilsKt;
import au.com.melmeren.point.background.BackgroundListener;
import au.com.melmeren.point.background.LocationCallbackTracker;
import au.com.melmeren.point.background.LocationListener;
import au.com.melmeren.point.background.LocationProviderManager;
import au.com.melmeren.point.background.PendingIntentLocationTracker;
import au.com.melmeren.point.background.PointScheduler;
import au.com.melmeren.point.beacon.BlueDotBLEService;
import au.com.melmeren.point.beacon.ReadingListener;
import au.com.melmeren.point.net.engine.lufilter.FilterResult;
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation;
import au.com.melmeren.point.net.engine.lufilter.LuFilter;
import au.com.melmeren.point.net.engine.lufilter.LuFilterImpl;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

/**
 * Lint is silenced because String.format is called without a Locale when building log lines. A
 * single instance is held in a static field and created through getInstance.
 */
@SuppressLint("DefaultLocale")
final class GeoTriggerEngine implements MotionListener, ReadingListener, BeaconListener, BackgroundListener {

    private final Context context;
    private final MotionSensorListener motionDetector;
    private final LocationProviderManager locationProvider;
    /**
     * Each start method returns at once when this already holds its mode, so repeated calls never
     * restart the same request.
     */
    private LocationMode mode;
    /**
     * Cleared in onShutdown, so the next getInstance call builds a fresh engine.
     */
    private static GeoTriggerEngine instance;
    private final PointScheduler timers;
    /**
     * The last fix that reached the end of processLocation. Out-of-order, identical, bounced fixes
     * and fixes arriving after a shutdown request never replace it.
     */
    private Location lastLocation;
    /**
     * Starts at NONE, so the HIGH-only branches in processLocation are skipped until a fine, GPS
     * or high mode sets HIGH.
     */
    private final PowerLevelManager motionState;
    private float currentSpeed;
    private final AccuracyRange lowPowerFilter;
    private final AccuracyRange fineFilter;
    /**
     * Holds lastUpdateTime as it was when the current HIGH or LOW mode started. Every reset clears
     * it, and getTimeSinceLastUpdate and getLastUpdateTime read it.
     */
    private final Map<PowerLevel, Long> highModeTimes;
    /**
     * Holds the timestamp of the latest fix received at each power level. onMotionCheck compares
     * it with wall-clock time to detect starvation.
     */
    private final Map<PowerLevel, Long> lastModeTimes;
    private BlueDotBLEService bleService;
    /**
     * Holds beacons that arrive before the BLE service connects. onServiceConnected flushes the
     * list and then drops it.
     */
    private ArrayList<Beacon> pendingBeacons;
    private ServiceConnection bleConnection;
    private final LuFilter lowUpdateFilter;
    /**
     * Timestamp of the last fix handed to listeners, not of the last fix received.
     */
    private long lastUpdateTime;
    /**
     * Set to the current time by stopTimers when it is -1, and put back to -1 when the near-page
     * branch switches to fine updates.
     */
    private long noMotionStartTime = -1L;
    private boolean motionDetecting;
    private boolean locationRequested = false;
    /**
     * Set when a motion callback is not ignored. onMotionCheck drops to low power once five
     * minutes pass after it.
     */
    private long noMotionSince = -1L;
    private float previousSpeed;
    private long resumeStartTime;
    private long resumeDelay;
    private boolean resumePending;
    /**
     * Counters of poor-accuracy fixes in fine and high modes, plus repeated identical fixes in
     * HIGH. resetLocationState zeroes the first two.
     */
    private int gpsUpdateCount = 0, fineUpdateCount = 0, bounceCount = 0;

    private GeoTriggerEngine(Context ctx) {
        this.context = ctx;
        // Accepts accuracy from 0 to the remote GPS tracking threshold plus 10 m, for example 0 to
        // 60 for a threshold of 50. Both ranges are read from config only once, here.
        this.lowPowerFilter = AccuracyRange.of(0, (long)(getLowPowerThreshold() + 10));
        this.fineFilter = AccuracyRange.of(0, (long)getFineThreshold());
        highModeTimes = new HashMap<>();
        lastModeTimes = new HashMap<>();
        resumePending = false;
        resumeDelay = 10 * 1000L;
        resumeStartTime = -1L;
        timers = new PointScheduler(this);
        mode = LocationMode.LOW_POWER;
        final PointServiceManager manager = PointServiceManager.getInstance(context);
        final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
        LocationListener listener = this::dispatchLocation;
        // On API 26 and later with no foreground notification, fixes arrive as a PendingIntent
        // broadcast to LocationUpdatesReceiver. Otherwise a direct callback is used. Either
        // tracker calls dispatchLocation through the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotification() == null) {
            Intent intent = new Intent(ctx, LocationUpdatesReceiver.class);
            intent.setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 18, intent, PointUtilsKt.getPendingIntentFlags(true));
            locationProvider = new PendingIntentLocationTracker(client, pendingIntent, listener);
            SessionLog.log("Running GeoTriggering in BG mode", context, true, true);
        } else {
            locationProvider = new LocationCallbackTracker(client, listener);
            SessionLog.log("Running GeoTriggering in FG mode", context, true, true);
        }
        motionState = new PowerLevelManager();
        motionState.setLevel(PowerLevel.NONE);
        motionDetector = MotionSensorListener.getInstance(context);
        lowUpdateFilter = new LuFilterImpl();
    }

    /**
     * Compares accuracy, latitude and longitude exactly but not time. lastLocation must be
     * non-null before calling this.
     */
    private boolean isSameLocation(Location location) {
        return lastLocation.getAccuracy() == location.getAccuracy() && lastLocation.getLongitude() == location.getLongitude() && lastLocation.getLatitude() == location.getLatitude();
    }

    private double getLowPowerThreshold() {
        return PointEngine.getInstance(context).getRemoteConfig().getTrackingOnGpsAccuracyThreshold();
    }

    /**
     * Fixes are ignored while the service lifecycle is not running. GPS and LOW_ACCURACY modes
     * take the default branch and skip any accuracy filter.
     */
    private void dispatchLocation(Location location) {
        if (!ServiceLifecycle.isRunning)
            return;

        switch (mode) {
            case LOW_POWER:
                locationListenerLowPower(location);
                break;
            case FINE:
                locationListenerFine(location);
                break;
            case HIGH:
                locationListenerFused(location);
                break;
            default:
                processLocation(location);
                break;
        }
    }

    private double getFineThreshold() {
        return PointEngine.getInstance(context).getRemoteConfig().getTriggeringOnGpsAccuracyThreshold();
    }

    private void processLocation(Location location) {
        // A fix older than the last accepted one is logged and dropped, so lastLocation never
        // moves back in time.
        if (lastLocation != null && lastLocation.getTime() > location.getTime()) {
            SessionLog.log("LU received out of order. Previous timestamp: " + lastLocation.getTime() + " New timestamp: " + location.getTime(), context, true, true);
            return;
        }

        // Drops a fix that repeats the previous one in time, position and accuracy, as can happen
        // with redelivered updates.
        if (lastLocation != null && lastLocation.getTime() == location.getTime() && isSameLocation(location)) {
            SessionLog.log("Identical LU " + location.getLatitude() + ", " + location.getLongitude() + " at " + location.getTime(), context, true, true);
            return;
        }

        TravelMode travelMode = getTravelMode();
        boolean isRetail = travelMode == TravelMode.RETAIL;
        boolean isPedestrian = travelMode == TravelMode.DEFAULT;
        // In HIGH with a retail or pedestrian use case, repeated identical positions count toward
        // dropping to low power.
        if (lastLocation != null && motionState.isLevel(PowerLevel.HIGH)) {

            if ((isRetail || isPedestrian)) {
                // A resume that is still pending falls back to low power. startLowPowerUpdates
                // does nothing when already in LOW_POWER, and it leaves motionState at HIGH.
                if (resumePending)
                    startLowPowerUpdates();
                if (isSameLocation(location)) {
                    if (!resumePending) {
                        long lastUpdateTime;
                        // This local value is the wall-clock time since the previous HIGH fix was
                        // recorded. lastModeTimes is only updated below, after this check.
                        Long timeIsHigh = lastModeTimes.get(PowerLevel.HIGH);
                        if (timeIsHigh != null)
                            lastUpdateTime = (System.currentTimeMillis() - timeIsHigh);
                        else
                            lastUpdateTime = 10 * 1000L;

                        // The count is reset only when the switch fires. Repeats therefore add up
                        // across non-adjacent identical fixes, and the switch fires on the fifth
                        // one counted when more than resumeDelay has passed.
                        int bounces = ++bounceCount;
                        if (lastUpdateTime > resumeDelay && bounces > 4) {
                            startLowPowerUpdates();
                            scheduleStarvationCheck();
                            startMotionDetection();
                            bounceCount = 0;
                        }

                    }
                }
            }
        }

        //Remember the time of the latest update in each power level
        lastModeTimes.put(motionState.getLevel(), location.getTime());


        // FilteredLocation carries the filter's label and result. Without filtering the result is
        // never HighAccuracyBounce in this code path.
        FilteredLocation filteredLocation = new FilteredLocation(location);

        if (isFilterEnabled() && motionState.isLevel(PowerLevel.HIGH))
            lowUpdateFilter.process(filteredLocation);

        SessionLog.log("SDK_Location_Update at " + location.getTime() +
                        String.format(",%.7f,%.7f,%.3f,",
                                location.getLatitude(), location.getLongitude(), location.getAccuracy()) +
                        location.getProvider() + "," +
                        motionState.getLevel() + ", " + (filteredLocation.getLabel() == null ? "" : filteredLocation.getLabel()) + "," +
                        ((location.hasSpeed()) ? String.format("%.2f", location.getSpeed()) : "") + "," +
                        ((location.hasBearing()) ? String.format("%.2f", location.getBearing()) : ""),
                context, true, true);

        // A bounced fix is logged and dropped before listeners see it, and it does not become
        // lastLocation.
        if (filteredLocation.getResult() == FilterResult.HighAccuracyBounce) {
            SessionLog.log("HighAccuracyBounce", context, true, true);
            return;
        }

        // Only fixes that reach listeners move lastUpdateTime, which getTimeSinceLastUpdate then
        // measures against.
        lastUpdateTime = location.getTime();

        CopyOnWriteArrayList<LocationUpdateListener> listeners = PointEngine.getInstance(context).getListeners();
        LocationHistory.recordLocation(location);
        for (LocationUpdateListener listener : listeners)
            listener.onLocationUpdate(location);
        // The beacons of the rules held near this fix join the BLE scan.
        for (Beacon beacon : EvaluationEngine.getInstance(context).findNearbyBeacons(filteredLocation)) {
            // The service is bound on the first nearby beacon. Beacons queue in pendingBeacons
            // until the connection completes.
            if (bleConnection == null)
                bindBleService();
            onBeaconDetected(beacon);
        }
        // After shutdown has been requested, the fix is still delivered but no mode change is made
        // and lastLocation stays unchanged.
        if (locationProvider.isShutdownRequested())
            return;

        // The value -1 from getDistanceToPage selects the fixed-delay branches below instead of
        // the distance-based ones.
        double resumeInMeters = PageEvaluationEngine.getInstance(context).getDistanceToPage();

        //Pause updates or change accuracy depending on the averaged speed and the remaining distance
        if (lastLocation != null && (isRetail || isPedestrian)) {
            // Speed logic needs two fixes and runs only while no resume is pending.
            if (!resumePending) {
                currentSpeed = calculateSpeed(lastLocation, location).getMagnitude();

                // NaN speeds and speeds outside 0 to 50 m/s count as 0 before averaging.
                if (Float.isNaN(currentSpeed))
                    currentSpeed = 0;
                else if (currentSpeed > 50 || currentSpeed < 0)
                    currentSpeed = 0;

                // Averages with the previous speed to smooth jumps. For example, previous 1.0 and
                // new 2.0 give 1.5, which is then written into the fix.
                currentSpeed = (previousSpeed + currentSpeed) / 2;

                location.setSpeed(currentSpeed);

                // A fix at a new position with an averaged speed of at most 0.05 m/s counts as
                // standing still. In HIGH that drops to low power and waits on motion detection
                // and a starvation check.
                if (!isSameLocation(location) && (location.getSpeed() <= 0.05 || Float.isNaN(location.getSpeed()))) {
                    if (motionState.isLevel(PowerLevel.HIGH)) {
                        startLowPowerUpdates();
                        scheduleStarvationCheck();
                        startMotionDetection();
                    }
                } else if (location.getSpeed() < 3) {
                    if (motionState.isLevel(PowerLevel.HIGH)) {
                        if (resumeInMeters == -1) {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = 30 * 1000L;
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        } else if (resumeInMeters < getLowPowerThreshold() && isPedestrian) {
                            if ((System.currentTimeMillis() - noMotionStartTime) > 10 * 1000L) {
                                startFineLocationUpdates();
                                noMotionStartTime = -1;
                            } else {
                                startLowPowerUpdates();
                                resumePending = true;
                                // Waits 5 s plus 0.5 s per metre, capped at 60 s. For example, 40
                                // m gives 5000 + 20000 = 25000 ms, and 150 m would give 80000 ms,
                                // capped to 60000.
                                resumeDelay = Math.min(5 * 1000L + (long) (resumeInMeters / 2.0 * 1000), 60 * 1000L);
                                resumeStartTime = System.currentTimeMillis();
                                scheduleLocationResume(resumeDelay);
                            }
                        } else {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = Math.min(5 * 1000L + (long) (resumeInMeters / 2.0 * 1000), 60 * 1000L);
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        }
                    } else {
                        // Outside HIGH with no distance, fixes are slowed for 120 s. When the page
                        // lies beyond the wifi threshold, they are slowed for 100 s. Otherwise
                        // nothing changes.
                        if (resumeInMeters == -1) {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = 120 * 1000L;
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        } else if (resumeInMeters > getHighThreshold()) {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = 100 * 1000L;
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        }
                    }
                } else {
                    // Faster than 3 m/s, so currentSpeed is at least 3 and dividing by it below
                    // stays finite.
                    if (motionState.isLevel(PowerLevel.HIGH)) {
                        if (resumeInMeters == -1) {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = 60 * 1000L;
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        } else if (resumeInMeters < getHighThreshold() && isPedestrian) {
                            if ((System.currentTimeMillis() - noMotionStartTime) > 10 * 1000L) {
                                startFineLocationUpdates();
                                noMotionStartTime = -1;
                            } else {
                                startLowPowerUpdates();
                                resumePending = true;
                                // Uses the time to cover the distance at the current speed, capped
                                // at 10 s. For example, 20 m at 4 m/s gives 5000 ms, and 60 m
                                // gives 15000 ms, capped to 10000.
                                resumeDelay = Math.min((long) (resumeInMeters / currentSpeed * 1000), 10 * 1000L);
                                resumeStartTime = System.currentTimeMillis();
                                scheduleLocationResume(resumeDelay);
                            }
                        } else {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = Math.min((long) (resumeInMeters / currentSpeed * 1000), 10 * 1000L);
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        }
                    } else {
                        if (resumeInMeters == -1) {
                            startLowPowerUpdates();
                            resumePending = true;
                            resumeDelay = 60 * 1000L;
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        } else if (resumeInMeters > getHighThreshold()) {
                            startLowPowerUpdates();
                            resumePending = true;
                            // The same travel-time estimate as above, but capped at 60 s because
                            // the level is not HIGH.
                            resumeDelay = Math.min((long) (resumeInMeters / currentSpeed * 1000), 60 * 1000L);
                            resumeStartTime = System.currentTimeMillis();
                            scheduleLocationResume(resumeDelay);
                        }
                    }
                }
            }
        }

        // Stored for the next average even when the speed branch was skipped.
        previousSpeed = currentSpeed;
        lastLocation = location;
    }

    private void notifyPermissionDenied() {
        SessionLog.log("Location permission not granted error", context, true, true);
        // Sent as a local broadcast carrying a LocationPermissionError extra.
        broadcastError(new LocationPermissionError());
    }

    /**
     * Called when motion is detected. It calls resumeScan on the bound service and does nothing
     * before the service connects.
     */
    private void pauseBleService() {
        if (bleService != null)
            bleService.resumeScan();
    }

    private void startMotionDetection() {
        // The motionDetecting flag stops a second start while the detector already runs.
        // stopMotionDetection clears the flag.
        if (motionDetector != null && motionDetector.isEnabled() && !motionDetecting) {
            SessionLog.log("PS startDetectingMotion()", context, false, true);
            motionDetector.start(this);
            motionDetecting = true;
        }
    }

    /**
     * Only fine mode (outside AUTOMOTIVE) and GPS mode schedule this 10 s timer.
     */
    private void scheduleGpsStop() {
        SessionLog.log("Scheduling GpsStop for " + 10 * 1000L, context, true, true);
        timers.scheduleGpsStoppingResumeLocation(10 * 1000L);
    }

    /**
     * AUTOMOTIVE and DEFAULT resume in fine mode and RETAIL in high mode. Any other use case
     * changes nothing.
     */
    private void resumeLocationUpdates() {
        switch (getTravelMode()) {
            case AUTOMOTIVE:
            case DEFAULT:
                startFineLocationUpdates();
                break;
            case RETAIL:
                startHighLocationUpdates();
                break;
        }
    }

    /**
     * One-second high-accuracy updates, which locationListenerFine switches to after repeated poor
     * fixes. The reset comes before the request so the old request and its timers are gone first.
     */
    private void startGpsLocationUpdates() {
        if (mode == LocationMode.GPS)
            return;
        SessionLog.log("PS startLocationUpdateGPSAccuracy", context, true, true);
        mode = LocationMode.GPS;
        resetLocationState();
        resumePending = false;
        try {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000L);
            locationProvider.requestLocationUpdates(request);
        } catch (SecurityException e) {
            // Permission failure is broadcast, but the state below is still set as though updates
            // were requested.
            notifyPermissionDenied();
        }
        motionState.setLevel(PowerLevel.HIGH);
        highModeTimes.clear();
        // Records the mode start so getTimeSinceLastUpdate can measure fixes delivered since this
        // switch.
        highModeTimes.put(PowerLevel.HIGH, lastUpdateTime);
        locationRequested = true;
        scheduleGpsStop();
        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * Balanced-power updates every 10 s at the LOW level, used for the LOW region and for resumes
     * from LOW.
     */
    private void startLowAccuracyUpdates() {
        if (mode == LocationMode.LOW_ACCURACY)
            return;
        int interval = 10 * 1000;
        SessionLog.log("SDK_Mode_Low", context, true, true);
        mode = LocationMode.LOW_ACCURACY;
        resetLocationState();
        resumePending = false;
        try {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(interval);
            locationProvider.requestLocationUpdates(request);
        } catch (SecurityException e) {
            notifyPermissionDenied();
        }
        motionState.setLevel(PowerLevel.LOW);
        highModeTimes.clear();
        highModeTimes.put(PowerLevel.LOW, lastUpdateTime);
        locationRequested = true;
        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * A 60 s interval, with up to 180 s batching allowed. This mode changes neither motionState
     * nor resumePending and schedules no timers. Because the reset already cancelled them, callers
     * schedule checks themselves.
     */
    private void startLowPowerUpdates() {
        if (mode == LocationMode.LOW_POWER)
            return;
        int interval = 60 * 1000;
        int maxWaitTime = 3 * interval;
        SessionLog.log("PS startLocationUpdateLowPower", context, true, true);
        mode = LocationMode.LOW_POWER;
        resetLocationState();
        try {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_LOW_POWER).setInterval(interval).setMaxWaitTime(maxWaitTime);
            locationProvider.requestLocationUpdates(request);
        } catch (SecurityException e) {
            notifyPermissionDenied();
        }
    }

    private void scheduleStarvationCheck() {
        SessionLog.log("Scheduling StarvationCheck for " + 30 * 1000L, context, true, true);
        // A 30 s check, whose callback is presumably onMotionCheck as the log text suggests.
        timers.scheduleStarvationCheck(30 * 1000L);
    }

    /**
     * Calls requestStop on the bound service. Used at shutdown and when no motion has been seen
     * for five minutes.
     */
    private void resumeBleService() {
        if (bleService != null)
            bleService.requestStop();
    }

    private void stopTimers() {

        SessionLog.log("Stopping LocationResume timer", context, true, true);
        timers.cancelResumeLocationUpdate();

        SessionLog.log("Stopping StarvationCheck timer", context, true, true);
        timers.cancelStarvationCheck();

        SessionLog.log("Stopping GpsStop timer", context, true, true);

        // The first timer stop after noMotionStartTime was cleared starts its clock, so it marks
        // the first mode switch since fine updates were last chosen near the page.
        if (noMotionStartTime == -1L)
            noMotionStartTime = System.currentTimeMillis();

        timers.cancelGpsStoppingResume();

    }

    /**
     * Shared first step of every mode switch and of shutdown. It leaves the engine with no
     * request, no timers and no motion detection.
     */
    private void resetLocationState() {
        locationProvider.stopLocationUpdates(null);
        gpsUpdateCount = fineUpdateCount = 0;
        locationRequested = false;
        highModeTimes.clear();
        stopMotionDetection();
        stopTimers();
    }

    private void stopMotionDetection() {
        SessionLog.log("PS stopMotionDetection()", context, false, true);
        if (motionDetector != null)
            motionDetector.stop();
        motionDetecting = false;
    }

    /**
     * Created lazily on first use. The context from that call is kept until onShutdown clears the
     * instance.
     */
    protected static GeoTriggerEngine getInstance(Context ctx) {
        if (instance == null) {
            instance = new GeoTriggerEngine(ctx);
        }
        return instance;
    }

    /**
     * Runs once the tracker finishes shutting down. Unbind errors are logged, and the instance is
     * still cleared and the caller's action still runs.
     */
    private Unit onShutdown(Action listener) {
        try {
            if (PointEngine.getInstance(context).isBluetoothLeSupported())
                resumeBleService();
            if (bleConnection != null) {
                context.unbindService(bleConnection);
                bleConnection = null;
                bleService = null;
            }
        } catch (Exception e) {
            SessionLog.log("Exception while shutting down PointService: " + e.getLocalizedMessage(), context, true, true);
        }
        instance = null;
        listener.invoke();
        return Unit.INSTANCE;
    }

    private void scheduleLocationResume(long timeInMillis) {
        SessionLog.log("Scheduling LocationResume for " + timeInMillis, context, true, true);
        timers.scheduleResumeLocationUpdate(timeInMillis);
    }

    /**
     * In AUTOMOTIVE every fix is processed, while other use cases process only fixes within the
     * fine range. Poor fixes are counted in both cases. On the seventh poor fix the count has
     * reached 6, which exceeds 5, so GPS mode starts.
     */
    private void locationListenerFine(Location location) {

        if (getTravelMode() == TravelMode.AUTOMOTIVE)
            processLocation(location);
        else if (fineFilter.contains((long)location.getAccuracy()))
            processLocation(location);
        if (!fineFilter.contains((long)location.getAccuracy())) {
            SessionLog.log("locationListenerFine gpsUpdateCounter: " + gpsUpdateCount, context, true, true);
            if (gpsUpdateCount > 5) {
                startGpsLocationUpdates();
                gpsUpdateCount = 0;
            }
            gpsUpdateCount++;
        }
    }

    private void broadcastError(ParcelableRecord record) {
        Intent intent = new Intent("bluedot_point_service_error");
        intent.putExtra("bluedot_error", record);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Fixes outside the fine range are never processed here. The second poor fix, counted across
     * resets only, moves from high mode to fine mode.
     */
    private void locationListenerFused(Location location) {
        if (fineFilter.contains((long)location.getAccuracy()))
            processLocation(location);
        if (!fineFilter.contains((long)location.getAccuracy())) {
            SessionLog.log("locationListenerFused fineUpdateCounter: " + fineUpdateCount, context, true, true);
            if (++fineUpdateCount > 1) {
                startFineLocationUpdates();
                fineUpdateCount = 0;
            }
        }
    }

    /**
     * Adds the beacon straight to the bound service, or queues it until onServiceConnected flushes
     * the queue.
     */
    private void sendBeacon(Beacon beacon) {
        if (bleService != null)
            bleService.addBeacon(beacon);
        else {
            if (pendingBeacons == null)
                pendingBeacons = new ArrayList<>();
            pendingBeacons.add(beacon);
        }
    }

    /**
     * Gives the span of delivered fix time since the current mode started. It returns -1 when that
     * level has no entry, for example at NONE or after a switch to low power.
     */
    private long getTimeSinceLastUpdate() {
        if (highModeTimes.containsKey(motionState.getLevel()))
            return lastUpdateTime - highModeTimes.get(motionState.getLevel());
        else
            return -1L;
    }

    /**
     * Fixes less accurate than the low-power range are dropped silently.
     */
    private void locationListenerLowPower(Location location) {
        if (lowPowerFilter.contains((long)location.getAccuracy()))
            processLocation(location);
    }

    /**
     * Uses the wifi triggering accuracy threshold as the distance against which the page is
     * compared in processLocation.
     */
    private double getHighThreshold() {
        return PointEngine.getInstance(context).getRemoteConfig().getTriggeringOnWifiAccuracyThreshold();
    }

    /**
     * Returns early only when a service is already connected. The caller also checks
     * bleConnection, so a pending connection is not bound twice.
     */
    void bindBleService() {
        if (bleService != null)
            return;
        bleConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BlueDotBLEService.LocalBinder binder = (BlueDotBLEService.LocalBinder) service;
                if (binder == null)
                    return;
                bleService = binder.getService();
                if (bleService == null)
                    return;
                // The listener is set before queued beacons are added, so readings from them reach
                // this engine.
                bleService.setListener(GeoTriggerEngine.this);
                if (pendingBeacons == null)
                    return;
                for (Beacon beacon : pendingBeacons)
                    bleService.addBeacon(beacon);
                pendingBeacons = null;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                bleService = null;
            }

            @NonNull
            @Override
            public String toString() {
                return "BLE ServiceConnection";
            }
        };
        context.bindService(new Intent(context, BlueDotBLEService.class), bleConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Fine updates at one second with high accuracy. The GPS stop timer is skipped in AUTOMOTIVE,
     * so driving keeps fine updates until another switch.
     */
    void startFineLocationUpdates() {
        if (mode == LocationMode.FINE)
            return;
        SessionLog.log("PS startLocationUpdateFineAccuracy", context, true, true);
        mode = LocationMode.FINE;
        resetLocationState();
        resumePending = false;
        try {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000L);
            locationProvider.requestLocationUpdates(request);
        } catch (SecurityException e) {
            notifyPermissionDenied();
        }
        motionState.setLevel(PowerLevel.HIGH);
        highModeTimes.clear();
        highModeTimes.put(PowerLevel.HIGH, lastUpdateTime);
        locationRequested = true;
        if (getTravelMode() != TravelMode.AUTOMOTIVE)
            scheduleGpsStop();
        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * High-accuracy updates every 3 s, used for the RETAIL use case. The accuracy filter in
     * locationListenerFused falls back to fine mode.
     */
    void startHighLocationUpdates() {
        if (mode == LocationMode.HIGH)
            return;
        SessionLog.log("PS startLocationUpdateHigh", context, true, true);
        mode = LocationMode.HIGH;
        resetLocationState();
        resumePending = false;
        try {
            LocationRequest request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(3000L);
            locationProvider.requestLocationUpdates(request);
        } catch (SecurityException e) {
            notifyPermissionDenied();
        }
        motionState.setLevel(PowerLevel.HIGH);
        highModeTimes.clear();
        highModeTimes.put(PowerLevel.HIGH, lastUpdateTime);
        locationRequested = true;
        scheduleStarvationCheck();
        startMotionDetection();
    }

    /**
     * Clears any pending resume and restores the default 10 s delay. It then restarts updates for
     * the current level, and a NONE level restarts nothing.
     */
    @Override
    public void onResume() {
        resumePending = false;
        resumeDelay = 10 * 1000L;
        switch (motionState.getLevel()) {
            case HIGH:
                SessionLog.log("PS resumeLocationUpdate High", context, true, true);
                resumeLocationUpdates();
                break;
            case LOW:
                SessionLog.log("PS resumeLocationUpdate Low", context, true, true);
                startLowAccuracyUpdates();
                break;
        }
    }

    @Override
    public void onMotionCheck() {
        SessionLog.log("CheckMotionTask.run()", context, true, true);
        // Starving means updates were requested and the latest fix at the current level is older
        // than resumeDelay. For example, with a 10000 ms delay, a LOW fix from 15 s ago counts.
        boolean isStarving = ((locationRequested && motionState.isLevel(PowerLevel.LOW) && lastModeTimes.containsKey(PowerLevel.LOW)) && ((System.currentTimeMillis() - lastModeTimes.get(PowerLevel.LOW)) > resumeDelay)) ||
                ((locationRequested && motionState.isLevel(PowerLevel.HIGH) && lastModeTimes.containsKey(PowerLevel.HIGH)) && ((System.currentTimeMillis() - lastModeTimes.get(PowerLevel.HIGH)) > resumeDelay));

        if (isStarving) {
            SessionLog.log("CheckMotionTask.run(): starving", context, true, true);
            resumeLocationUpdates();
        } else if (noMotionSince >= 0 && (System.currentTimeMillis() - noMotionSince) > 5 * 60 * 1000L) {
            SessionLog.log("SDK_Mode_NoMotion", context, true, true);
            startLowPowerUpdates();
            if (PointEngine.getInstance(context).isBluetoothLeSupported())
                resumeBleService();
            startMotionDetection();
            scheduleStarvationCheck();
        } else {
            startMotionDetection();
            scheduleStarvationCheck();
            resumeLocationUpdates();
        }
    }

    @Override
    public void onReadingsDetected(Collection<BeaconSensorReading> readings, Location location) {
        // BlueDotBLEService reports no location: the readings take the last fix.
        if (location == null)
            location = lastLocation;
        // Readings that arrive before any fix has been accepted are dropped.
        if (location == null)
            return;

        for (ReadingListener listener : PointEngine.getInstance(context).getReadingListeners())
            listener.onReadingsDetected(readings, location);
    }

    @Override
    public void onMotionChanged(double acceleration) {
        SessionLog.log("PS onMotionDetected() aM=" + String.format("%.2f", acceleration), context, true, true);
        // Detection is one-shot: it stops on the first callback and is restarted by the mode and
        // check logic.
        stopMotionDetection();
        if (PointEngine.getInstance(context).isBluetoothLeSupported())
            pauseBleService();
        // Motion inside an active resume window is ignored, and noMotionSince is not updated.
        if (resumePending && System.currentTimeMillis() - resumeStartTime < resumeDelay)
            return;
        noMotionSince = System.currentTimeMillis();
        // When updates are already requested, only noMotionSince changes. Otherwise a pending
        // resume is cancelled and updates restart at once.
        if (locationRequested)
            return;
        if (resumePending) {
            resumeDelay = 10 * 1000L;
            resumeStartTime = -1L;
            resumePending = false;
        }
        onResume();
    }

    @Override
    public void onReadingsExited(Collection<BeaconSensorReading> readings, Location location) {
        if (location == null)
            location = lastLocation;
        // As for detections, the exit is dropped when no fix has been accepted yet.
        if (location == null)
            return;

        for (ReadingListener listener : PointEngine.getInstance(context).getReadingListeners())
            listener.onReadingsExited(readings, location);
    }

    /**
     * Returns null if either fix is null. Distance in metres times 1000 over milliseconds gives
     * m/s. For example, 10 m in 5000 ms gives 2.0.
     */
    public synchronized Speed calculateSpeed(final Location start, final Location finish) {
        if (start == null || finish == null) {
            return null;
        }
        float speed;
        long deltaTime = finish.getTime() - start.getTime();

        // Clamps the time gap to 1 ms so identical or reordered timestamps don't divide by zero.
        if (deltaTime < 1) {
            deltaTime = 1;
        }

        float deltaDistance = start.distanceTo(finish) * 1000;
        speed = deltaDistance / deltaTime;

        float error = -1;
        final float accuracyErrorFactor = 2.0f;

        if (start.hasAccuracy() && finish.hasAccuracy()) {
            // The error is twice the summed accuracies, for example 5 and 10 give 30, or -1 when
            // either fix lacks accuracy.
            error = (start.getAccuracy() + finish.getAccuracy()) * accuracyErrorFactor;
        }

        final Speed speedObj = new Speed(speed, error);

        SessionLog.log("PS getSpeed: " + speedObj.getMagnitude(), context, true, true);
        return speedObj;
    }

    /**
     * Stops updates, timers and detection first. The tracker's shutdown callback then runs
     * onShutdown.
     */
    void shutdown(Action listener) {
        resetLocationState();
        locationProvider.shutdown(() -> onShutdown(listener));
    }

    /**
     * Returns the lastUpdateTime recorded when the given level's mode started, or -1.
     */
    public long getLastUpdateTime(PowerLevel level) {
        Long time = highModeTimes.get(level);
        if (time == null)
            return -1L;
        return time;
    }

    @Override
    public void onBeaconDetected(Beacon beacon) {
        // Without Bluetooth LE support, beacons are neither queued nor sent.
        if (PointEngine.getInstance(context).isBluetoothLeSupported())
            sendBeacon(beacon);
    }

    @Override
    public void onRegionChanged(PowerLevel level) {
        // Ignores a region change to the current level. It also ignores the change until at least
        // 5 s of fixes have arrived since the mode started, and -1 is treated as too soon.
        if (level.equals(motionState.getLevel()))
            return;

        if (getTimeSinceLastUpdate() < 5 * 1000L)
            return;
        switch (level) {
            case LOW:
                startLowAccuracyUpdates();
                break;
            case HIGH:
                if (getTravelMode() == TravelMode.RETAIL)
                    startHighLocationUpdates();
                else
                    startFineLocationUpdates();
                break;
        }
    }

    private TravelMode getTravelMode() {
        return PointEngine.getInstance(context).getRemoteConfig().getUseCaseType();
    }

    private boolean isFilterEnabled() {
        return PointEngine.getInstance(context).getRemoteConfig().getFilteringEnabled();
    }

    /**
     * Hands a delivered batch to the tracker chosen in the constructor.
     */
    void onLocationResult(LocationResult result) {
        locationProvider.processLocationResult(result);
    }

    public boolean isModeActive(PowerLevel kind) {
        return motionState.isLevel(kind);
    }

    /**
     * GPS and LOW_ACCURACY have no dedicated listener in dispatchLocation, so their fixes go
     * unfiltered.
     */
    private enum LocationMode {LOW_POWER, GPS, FINE, HIGH, LOW_ACCURACY}
}
