/*
 * Coordinates the SDK at runtime: initialization against remote config, starting and stopping
 * geotriggering, Tempo tracking, reset, and delivery of status to listeners and broadcast
 * receivers. initialize fetches a global config and then the remote config, and storing that
 * config is what makes isInitialized true; startGeoTriggering, startTempoTracking,
 * stopGeoTriggering, stopTempo and reset check it first. Geotriggering runs either as a service
 * started by intent or, on API 26 and above without a notification, as unique periodic work named
 * GEOTRIGGERING_WORK, and stopping follows the same choice. The service reports its state back as
 * local broadcasts, which handleIntent turns into listener calls and possibly an automatic reset.
 * Outgoing results go through broadcastIntent, and the listener lists are static while the manager
 * itself is a lazily created singleton.
 */
package au.com.melmeren.point.net.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import au.com.melmeren.model.RemoteConfig;
import au.com.melmeren.point.Action;
import au.com.melmeren.point.CustomEventLimitError;
import au.com.melmeren.point.EmptyItemError;
import au.com.melmeren.point.EventListener;
import au.com.melmeren.point.GeoTriggerError;
import au.com.melmeren.point.InvalidDestinationError;
import au.com.melmeren.point.LocationPermissionError;
import au.com.melmeren.point.LocationServicesError;
import au.com.melmeren.point.MessageError;
import au.com.melmeren.point.NotifyError;
import au.com.melmeren.point.PointUtilsKt;
import au.com.melmeren.point.SessionListener;
import au.com.melmeren.point.api.NotificationApi;
import au.com.melmeren.point.api.ServiceFactory;
import au.com.melmeren.point.background.GlobalConfigRefreshWorker;
import au.com.melmeren.point.data.PendingEventDao;
import au.com.melmeren.point.data.RainbowNotificationsDb;
import au.com.melmeren.point.model.TriggerEvent;

import com.jakewharton.threetenabp.AndroidThreeTen;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

final class PointServiceManager {

    private static PointServiceManager instance;
    /**
     * Opaque value set through setState and returned by getState; -1 until first set, and nothing
     * here interprets it.
     */
    private int state =-1 ;
    /**
     * Pending global-config request: set by initialize, cleared when its listener fires, and
     * cancelled by a new initialize or by stopServices.
     */
    private GlobalConfigRequestHandler initTask;
    /**
     * Zones last passed to updateGeoZones; updateUserTracking ignores calls while this is empty,
     * and disableService swaps in a new empty list.
     */
    private ArrayList<ZoneInfo> geoZones = new ArrayList<>();
    /**
     * Built lazily by startTempoTracking and then reused; isTempoRunning reports only whether it
     * exists.
     */
    private TempoTracker tempoManager;
    /**
     * Starts true; startGeoTriggering applies it to the boot receiver and passes it to the service
     * as the background_mode extra.
     */
    private boolean backgroundMode = true;
    /**
     * A null value on API 26 and above selects the WorkManager path, rather than a foreground
     * service, in both start and stop.
     */
    private Notification notification;
    /**
     * updateNotification re-posts the notification only while this is true.
     */
    private boolean notificationForeground;
    /**
     * Default id until startGeoTriggering stores the caller's id; updateNotification posts under
     * it while geotriggering runs.
     */
    private int foregroundNotificationId = 10001;
    /**
     * Overwritten by startTempoTracking; updateNotification uses it only when geotriggering is not
     * running.
     */
    private int tempoNotificationId = 10001;
    /**
     * Set by stopGeoTriggering, posted to the main thread by disableService, and cleared by
     * onResetComplete.
     */
    private NotificationListener stopCallback;
    private Class serviceClass;
    /**
     * Runtime receiver registered when the service reports a successful start and unregistered
     * when it reports a stop.
     */
    private BroadcastReceiver idleReceiver;

    /**
     * Stays null if the first getInstance call passed null, in which case the constructor skips
     * all setup.
     */
    private Context appContext;

    /**
     * Registered once by the constructor through LocalBroadcastManager, so it only hears
     * in-process broadcasts.
     */
    private BroadcastReceiver stateReceiver;
    /**
     * Boot receiver component, enabled or disabled through PackageManager by setBackgroundMode and
     * disableService.
     */
    private ComponentName bootReceiverName;
    /**
     * Static and shared: starting on the service path creates a fresh intent, while stopping
     * reuses it, or builds one if none exists, and sets the STOP action.
     */
    private static Intent serviceIntent;

    /**
     * Copy-on-write, so the loops over it are not disturbed by listeners added meanwhile;
     * handleIntent empties it after delivering a stop.
     */
    private static final CopyOnWriteArrayList<SessionListener> serviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Exposed through getGeoListeners and emptied by disableService.
     */
    private static final CopyOnWriteArrayList<EventListener> geoListeners = new CopyOnWriteArrayList<>();
    /**
     * Held by reference exactly as setCustomData received it; a rejected map leaves the previous
     * value in place.
     */
    private Map<String, String> customData;

    /**
     * With a null context nothing is set up. Otherwise it loads the ThreeTen time-zone data,
     * registers the state receiver, and installs the crash handler, handing it the current default
     * uncaught-exception handler.
     */
    private PointServiceManager(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            bootReceiverName = new ComponentName(appContext, BluedotBootReceiver.class);
            AndroidThreeTen.init(context);
            registerStateReceiver();

            CrashHandler.install(context, Thread.getDefaultUncaughtExceptionHandler());
        }
    }

    /**
     * Stores the flag, then enables the boot receiver for true or disables it for false;
     * DONT_KILL_APP keeps the running app alive across the component change.
     */
    private void setBackgroundMode(boolean backgroundMode){
        this.backgroundMode = backgroundMode;
        int state = backgroundMode ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

        appContext.getPackageManager().setComponentEnabledSetting(bootReceiverName, state, PackageManager.DONT_KILL_APP);
    }

    /**
     * Called by stateReceiver while it holds the lock on serviceListeners. A start notifies
     * listeners and begins idle logging; an error notifies listeners and broadcasts; an
     * EmptyItemError also resets the whole SDK; a stop notifies listeners and then removes them,
     * so listeners must be added again before the next start.
     */
    private void handleIntent(@NonNull Intent intent) {
        final String action = intent.getAction();
        if("bluedot_point_service_started_successful".equals(action)) {
            for(SessionListener listener : serviceListeners) {
                listener.onStart();
            }
            registerIdleReceiver();
        } else if("bluedot_point_service_error".equals(action)) {
            ParcelableRecord record = intent.getParcelableExtra("bluedot_error");
            // An error intent without a record is ignored: nothing is logged, delivered or
            // broadcast.
            if(record != null){
                broadcastServiceError(record);
                if (record instanceof EmptyItemError) {
                    SessionLog.log("Resetting SDK due to " + record.getKey(), appContext, true, true);
                    // The outcome of this automatic reset is only logged and never reaches a
                    // listener.
                    reset((err) -> {
                        if (err != null) {
                            SessionLog.log("Error during error reset " + err.getKey(), appContext, true, true);
                        } else {
                            SessionLog.log("Successfully reset due to error", appContext, true, true);
                        }
                    });
                }
            }
        } else if("bluedot_point_service_stopped".equals(action)) {
            for(SessionListener listener : serviceListeners) listener.onStop();
            serviceListeners.clear();
            unregisterIdleReceiver();
        }
    }

    /**
     * Logs the record's key together with its isActive value, which the message labels as isFatal.
     */
    private void logError(@NonNull ParcelableRecord record) {
        SessionLog.log(
                "Error: " + record.getKey() +",isFatal: " + record.isActive(),
                appContext
                , true, true);
    }

    /**
     * The same record goes to every session listener directly and to receivers of the SERVICE
     * action under the serviceError extra.
     */
    private void broadcastServiceError(@NonNull ParcelableRecord record) {
        logError(record);
        // UI
        for(SessionListener listener : serviceListeners) listener.onFailure(record);
        // Broadcast
        Intent intent = new Intent("io.bluedot.point.SERVICE");
        intent.putExtra("serviceError", record);
        broadcastIntent(intent);
    }

    /**
     * Unlike service errors, Tempo errors skip the session listeners and go only to the TEMPO
     * broadcast under tempoError.
     */
    private void broadcastTempoError(@NonNull ParcelableRecord record) {
        logError(record);
        // Broadcast
        Intent intent = new Intent("io.bluedot.point.TEMPO");
        intent.putExtra("tempoError", record);
        broadcastIntent(intent);
    }

    /**
     * Does nothing while a receiver is already held. The receiver only logs idle-mode changes,
     * reporting Unknown when no PowerManager is available.
     */
    private void registerIdleReceiver() {
        if (idleReceiver == null) {
            idleReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction() == PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED) {
                        PowerManager powerMgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        SessionLog.log("Idle mode changed, in idle mode: " + ((powerMgr != null) ? String.valueOf(powerMgr.isDeviceIdleMode()) : "Unknown"), context, true, true);
                    }
                }
            };

            IntentFilter filter = new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            appContext.registerReceiver(idleReceiver, filter);
        }
    }

    /**
     * Listens for the three service actions; registration happens only once because a non-null
     * receiver skips this block.
     */
    private void registerStateReceiver() {
        if(stateReceiver == null) {
            IntentFilter stateIntentFilter = new IntentFilter();
            stateIntentFilter.addAction("bluedot_point_service_stopped");
            stateIntentFilter.addAction("bluedot_point_service_started_successful");
            stateIntentFilter.addAction("bluedot_point_service_error");

            stateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The lock covers the whole of handleIntent, including any reset an error
                    // triggers.
                    synchronized (serviceListeners) {
                        handleIntent(intent);
                    }
                }
            };
            LocalBroadcastManager.getInstance(appContext).registerReceiver(stateReceiver, stateIntentFilter);
        }
    }


    /**
     * Fifteen minutes is WorkManager's minimum periodic interval. KEEP leaves an already queued
     * GEOTRIGGERING_WORK untouched, so repeated starts do not reset its schedule.
     */
    void scheduleGeoTriggeringWork() {
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest
                .Builder(GeoTriggeringWorker.class, 15, TimeUnit.MINUTES).build();

        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork("GEOTRIGGERING_WORK", ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    /**
     * Stops work-based geotriggering: a one-time request under the same unique name carries
     * stopGeoTriggering=true, and REPLACE cancels the queued periodic request so that only the
     * stop run remains.
     */
    private void enqueueGeoTriggeringWork() {
        Data data = new Data.Builder().putBoolean("stopGeoTriggering", true).build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(GeoTriggeringWorker.class).setInputData(data).build();

        WorkManager.getInstance(appContext).enqueueUniqueWork("GEOTRIGGERING_WORK", ExistingWorkPolicy.REPLACE, workRequest);
    }

    /**
     * Does nothing without a context or a receiver. The field is cleared only after a successful
     * unregister; a failure is only logged and leaves the field set.
     */
    private void unregisterIdleReceiver() {

        if (appContext == null) return;

        if (idleReceiver == null) return;

        try {
            appContext.unregisterReceiver(idleReceiver);
            idleReceiver = null;
        } catch (Exception e) {
            SessionLog.log("Error unregistering idleStatusReceiver: " + e.getMessage(), appContext, true, true);
        }
    }

    /**
     * Lazily creates the singleton; the context passed on any later call is ignored.
     */
    static PointServiceManager getInstance (Context context) {
        if(instance == null) {
            instance = new PointServiceManager(context);
        }
        return instance;
    }

    /**
     * Cancels any pending request, stores the API key, and starts a global-config request whose
     * listener finishes the rest asynchronously. The callback gets null on success, otherwise the
     * error from whichever step failed.
     */
    void initialize(@NonNull String apiKey, @NonNull final NotificationObserver callback) {

        if (initTask != null) initTask.cancel();

        // The key is saved before the request because the listener and later calls read it back
        // from preferences.
        final SdkPreferences prefs = SdkPreferences.getInstance(appContext);
        prefs.setApiKey(apiKey);

        PointListener listener = new PointListener() {

            public void onUpdate() {
                URL configUrl = prefs.getRemoteConfigUrl();
                String notificationUrl = prefs.getNotificationUrl();
                String apiKey = prefs.getApiKey();

                // Clearing the field marks the request finished, so a later initialize or
                // stopServices has nothing to cancel.
                initTask = null;
                if (configUrl == null) {
                    EmptyItemError error = new EmptyItemError("Config URL is empty");
                    callback.onNotification(error);
                } else if (notificationUrl == null) {
                    EmptyItemError error = new EmptyItemError("Notification URL is empty");
                    callback.onNotification(error);
                } else {
                    // UUID.fromString throws IllegalArgumentException when the stored key is not
                    // UUID text.
                    RemoteConfigClientKt.getRemoteConfig(
                            configUrl,
                            UUID.fromString(apiKey),
                            new Function2<RemoteConfig, MessageError, Unit>() {
                                @Override
                                public Unit invoke(RemoteConfig config, MessageError error) {
                                    if (error != null) {
                                        callback.onNotification(error);
                                    } else {
                                        // A null config without an error still stores a default
                                        // RemoteConfig, and a stored config is all isInitialized
                                        // checks.
                                        if (config == null) config = new RemoteConfig();
                                        RemoteConfigStore.saveConfig(config, appContext);

                                        // Refreshes the global config every seven days under the
                                        // constraints from createNetworkConstraints, with the
                                        // first run a week away; KEEP preserves an existing
                                        // schedule when initialize runs again.
                                        PeriodicWorkRequest workRequest =
                                                new PeriodicWorkRequest.Builder(GlobalConfigRefreshWorker.class, 7, TimeUnit.DAYS)
                                                        .setInitialDelay(7, TimeUnit.DAYS)
                                                        .setConstraints(PointUtilsKt.createNetworkConstraints())
                                                        .build();
                                        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork("GLOBAL_CONFIG_WORK", ExistingPeriodicWorkPolicy.KEEP, workRequest);

                                        // Success is reported before the SDK_INIT event is sent
                                        // and stored events are cleared, so the callback waits on
                                        // neither.
                                        callback.onNotification(null);
                                        SessionLog.log("Initialised with " + config, appContext, true, true);

                                        // Pending events are cleared in a global coroutine on the
                                        // IO dispatcher.
                                        PendingEventDao dao = RainbowNotificationsDb.getDatabase(appContext).getDao();
                                        sendTriggerEvent(TriggerEvent.Type.SDK_INIT, null);
                                        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                                (scope, continuation) -> dao.clearEvents(continuation));
                                    }

                                    return null;
                                }
                            });
                }
            }

            // Both failure callbacks of the global-config request end the request and pass its
            // error straight through as the result.
            public void onRegionEntered(EmptyItemError callbackError) {
                initTask = null;
                callback.onNotification(callbackError);
            }

            public void onRegionExited(EmptyItemError callbackError) {
                initTask = null;
                callback.onNotification(callbackError);
            }
        };

        this.initTask = new GlobalConfigRequestHandler();
        this.initTask.getGlobalConfig(apiKey, listener, appContext);
    }

    void updateUserTracking(String zoneId, boolean disabled){
        // Ignored unless ServiceLifecycle.isRunning is set and zones have been loaded.
        if(ServiceLifecycle.isRunning && geoZones.size() > 0){
            EvaluationEngine.Companion.getInstance(appContext).setZoneDisabledByApplication(zoneId, disabled);
        }
    }


    /**
     * Stores the list by reference, hands it to each session listener, then broadcasts it as the
     * zoneInfo extra of the GEOTRIGGER action.
     */
    void updateGeoZones(ArrayList<ZoneInfo> zones){
        this.geoZones = zones;

        // Send zones to UI
        for(SessionListener listener : serviceListeners) {
            listener.onTemposLoaded(zones);
        }

        // Broadcast zones
        Intent intent = new Intent("io.bluedot.point.GEOTRIGGER");
        intent.putParcelableArrayListExtra("zoneInfo", zones);
        broadcastIntent(intent);
    }

    /**
     * A map with more than 20 entries is rejected as a whole through a broadcast
     * CustomEventLimitError; exactly 20 is accepted.
     */
    void setCustomData(Map<String,String> customData){
        if (customData.size() > 20) {
            broadcastServiceError(new CustomEventLimitError());
        } else {
            this.customData = customData;
        }
    }

    /**
     * The id is created once: when the store has none, the current session id is saved there, and
     * later calls read that stored value back.
     */
    String getOrCreateUserId() {
        final LocalDataStore ds = LocalDataStore.getInstance(appContext);
        String userId = ds.getBluedotId();
        if(userId == null) {
            userId = SessionIdHolder.INSTANCE.getSessionId();
            ds.setBluedotId(userId);
        }
        return userId;
    }

    /**
     * Disables the boot receiver, empties the event listeners and the zone list, and posts the
     * stopGeoTriggering callback to the main thread if one was recorded.
     */
    void disableService(){
        if (appContext != null)
            appContext.getPackageManager().setComponentEnabledSetting(bootReceiverName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        if (instance != null) {
            if (geoListeners != null) geoListeners.clear();
            instance.geoZones = new ArrayList<>();
        }

        if(stopCallback != null){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(this::invokeStopCallback);
        }
    }

    /**
     * Acts only while isRunning is set, which the stop clears once the engines have stopped (the stop
     * worker acts only while it is set). On O and above without a notification, the stop goes through work;
     * otherwise a STOP intent goes to the service.
     */
    void stopServices(){
        // A pending initialize request is cancelled even when geotriggering is not running.
        if(initTask != null) {
            initTask.cancel();
            initTask = null;
        }

        if(ServiceLifecycle.isRunning) {
            // Unlike stopGeoTriggering, no callback is recorded, so nothing is reported when the
            // stop completes.
            sendTriggerEvent(TriggerEvent.Type.GEO_TRIGGER_STOP,null);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification == null){
                enqueueGeoTriggeringWork();
            } else {
                if(serviceIntent == null) {
                    serviceIntent = new Intent(appContext.getApplicationContext(), BlueDotPointService.class);
                }

                // Set the background mode
                BlueDotPointService.setBackgroundMode(false);
                serviceIntent.setAction("STOP");
                appContext.startService(serviceIntent);
            }
        }
    }

    /**
     * Returns an error record at once, or null as soon as the stop is launched on the IO
     * dispatcher; the result of the stop itself is not seen here.
     */
    ParcelableRecord stopTempo(TriggerEvent.TempoStopEvent.StopReason stopReason){
        if(!isInitialized()) return new EmptyItemError("Bluedot Service is not initialized");
        if(tempoManager != null){
            kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(),
                              CoroutineStart.DEFAULT, (scope, continuation) -> dispatchStopTempo(stopReason, scope, continuation));
            return null;
        }
        return new NotifyError("Error while stopping Tempo, it is not running");
    }

    void updateNotification() {
        // Acts only below API 26, and only with a foreground notification. While isRunning is set,
        // the geotriggering id is re-posted in preference to the Tempo id.
        if (Build.VERSION.SDK_INT < 26) {
            if (notification != null && notificationForeground) {
                if (isTempoRunning() || ServiceLifecycle.isRunning) {
                    NotificationManager mNotificationManager =
                            (NotificationManager) appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if(ServiceLifecycle.isRunning) {
                        // Posting under an id that is already shown replaces that notification
                        // instead of adding another.
                        mNotificationManager.notify(foregroundNotificationId, notification);
                    } else {
                        mNotificationManager.notify(tempoNotificationId, notification);
                    }
                }
            }
        }
    }


    /**
     * The notification id is stored before any check, so even a rejected call overwrites it.
     * Checks run in this order: initialized, already running, location restricted, permission
     * denied. Each failure goes to the callback and returns. On success the callback gets null
     * once the start is requested; errors from starting the service are broadcast separately.
     */
    void startGeoTriggering(int notificationId, Notification notification, boolean foreground, @NonNull NotificationListener callback) {
        this.foregroundNotificationId = notificationId;
        if(!isInitialized()){
            callback.onNotification(new GeoTriggerError("Bluedot service not initialized"));
            return;
        }

        // Check if geotriggering already running
        if(ServiceLifecycle.isRunning){
            callback.onNotification(new GeoTriggerError("GeoTriggering already running"));
            return;
        }

        LocationPermissionState locationPermissionState = PointUtilsKt.checkLocationAccess(appContext);
        if(locationPermissionState == LocationPermissionState.RESTRICTED){
            callback.onNotification(new LocationServicesError(false));
            return;
        }

        if(locationPermissionState == LocationPermissionState.DENIED){
            callback.onNotification(new LocationPermissionError());
            return;
        }


        // Re-applies the current flag so the boot receiver's enabled state matches it.
        setBackgroundMode(backgroundMode);
        setNotification(notification, foreground);
        // Below API 26 a plain started service is used; from 26 on, a notification makes it a
        // foreground service, and without one the periodic work is scheduled.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            serviceIntent = new Intent(appContext, BlueDotPointService.class);
            serviceIntent.putExtra("background_mode",backgroundMode);
            try {
                appContext.startService(serviceIntent);
            }catch (Exception e){
                broadcastServiceError(new GeoTriggerError("GeoTriggering background service is not allowed to run by OS"));
            }
        } else {
            if(notification != null) {
                serviceIntent = new Intent(appContext, BlueDotPointService.class);
                serviceIntent.putExtra("background_mode",backgroundMode);
                try {
                    // startForegroundService can throw when the OS does not allow a
                    // foreground-service start at this point, for example from the background;
                    // that is reported as a broadcast service error.
                    appContext.startForegroundService(serviceIntent);
                }catch (Exception e){
                    broadcastServiceError(new GeoTriggerError("GeoTriggering Service cannot be started from background"));
                }
            } else {
                // Without a notification, geotriggering runs as periodic work
                scheduleGeoTriggeringWork();
            }

        }

        callback.onNotification(null);
        // The start event is sent after the callback, so its delivery does not delay the result.
        sendTriggerEvent(TriggerEvent.Type.GEO_TRIGGER_START,null);
    }

    void setNotification(Notification notification, boolean foreground) {
        this.notification = notification;
        this.notificationForeground = foreground;
    }

    /**
     * Checks initialization, then location state, then a non-empty destination, sending the first
     * failure to the callback. The Tempo service is started before the tracker is built, so it is
     * requested even when the setup below returns early for a missing API key or URL; those two
     * cases are broadcast rather than sent to the callback.
     */
    void startTempoTracking(@NonNull String destination, int notificationId, @NonNull Notification tempoNotification, @NonNull ServiceErrorListener callback){
        // Check if service is initialized
        if(!isInitialized()){
            callback.onServiceError(new EmptyItemError("Bluedot Service is not initialized"));
            return;
        }

        LocationPermissionState locationPermissionState = PointUtilsKt.checkLocationAccess(appContext);
        if(locationPermissionState == LocationPermissionState.RESTRICTED){
            callback.onServiceError(new LocationServicesError(false));
            return;
        }

        if(locationPermissionState == LocationPermissionState.DENIED){
            callback.onServiceError(new LocationPermissionError());
            return;
        }

        // Validate Destination
        if(destination.isEmpty()){
            callback.onServiceError(new InvalidDestinationError());
            return;
        }

        // Start Tempo service
        Intent intent = new Intent(appContext, TempoTrackingService.class);
        // The notification travels in the intent for the service to show, and its id is kept here
        // for updateNotification.
        intent.putExtra("Notification", tempoNotification);
        tempoNotificationId = notificationId;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                appContext.startForegroundService(intent);
            }catch (Exception e){
                broadcastServiceError(new NotifyError("Tempo service cannot be started from background"));
            }
        } else {
            try {
                appContext.startService(intent);
            }catch (Exception e){
                broadcastServiceError(new NotifyError("Tempo background service is not allowed to run by OS"));
            }
        }

        // Initialize tempo Manager if the manager has not been initialized yet
        if(tempoManager == null){
            // Create location tracker
            TempoLocationTracker tempoLocationTracker = new TempoLocationTracker(appContext);

            // Key, URL and intervals are read only when the tracker is first built, and the
            // existing tracker keeps them on later calls.
            SdkPreferences sdkPreferences = SdkPreferences.getInstance(appContext);
            final String notificationURL = sdkPreferences.getNotificationUrl();
            final String apiKey = sdkPreferences.getApiKey();

            if(apiKey == null){
                PointUtilsKt.broadcastNoItemError("ApiKey",appContext);
                return;
            }

            if(notificationURL == null){
                PointUtilsKt.broadcastNoItemError("Notification Url",appContext);
                return;
            }

            // Get Notification Service instance
            NotificationApi notificationApi = ServiceFactory.INSTANCE.createNotificationService(notificationURL);
            // The stored user id must be UUID text, or UUID.fromString throws.
            UUID uuid = UUID.fromString(getOrCreateUserId());
            MessageLogger messageLogger = new MessageLogger(appContext);
            DefaultStateProvider defaultStateProvider = new DefaultStateProvider(appContext);
            ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onError(ParcelableRecord record) {
                    broadcastTempoError(record);
                }
            };
            RemoteConfig remoteConfig = RemoteConfigStore.loadConfig(appContext);
            // Both the update interval and the timeout come from the stored remote config's Tempo
            // section.
            long minInterval = remoteConfig.getTempo().getTempoUpdateInterval();
            long trackingDuration = remoteConfig.getTempo().getTempoTimeoutPeriod();
            // Create Tempo tracker
            tempoManager = new TempoTracker(
                    tempoLocationTracker,
                    uuid,
                    apiKey,
                    defaultStateProvider,
                    notificationApi,
                    messageLogger,
                    errorCallback,
                    minInterval,
                    trackingDuration);

        }

        // Start Tempo tracking
        tempoManager.startTracking(destination, callback);
    }

    void addServiceListener(SessionListener sessionListener) {
        // Null and duplicate listeners, as judged by equals, are ignored.
        if(sessionListener != null && !serviceListeners.contains(sessionListener)) serviceListeners.add(sessionListener);
    }

    void addTempoListener(EventListener listener){

        // Null and duplicate listeners, as judged by equals, are ignored.
        if(listener != null && !geoListeners.contains(listener)) geoListeners.add(listener);
    }

    /**
     * Reads the key and URL on the calling thread, then sends the lifecycle notification from a
     * global IO coroutine so the caller does not wait. Without a notification URL, a missing-item
     * error is broadcast and nothing is sent. The Action argument is passed through unchanged.
     */
    void sendTriggerEvent(@NonNull TriggerEvent.Type type,Action destination){
        String apiKey = SdkPreferences.getInstance(appContext).getApiKey();
        String notificationUrl = SdkPreferences.getInstance(appContext).getNotificationUrl();
        if (notificationUrl == null) {
            PointUtilsKt.broadcastNoItemError("notificationUrl", appContext);
            return;
        }

        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT,
                          (scope, continuation) -> dispatchTriggerEvent(type, apiKey, notificationUrl, destination, scope, continuation));
    }

    /**
     * Uses the same stop path as stopServices but reports an uninitialized or not-running state to
     * the callback. On success it stores the callback, which disableService later invokes.
     */
    void stopGeoTriggering(@NonNull NotificationListener callback){
        if(!isInitialized()){
            callback.onNotification(new EmptyItemError("Bluedot service is not initialized"));
            return;
        }

        if(!ServiceLifecycle.isRunning){
            callback.onNotification(new GeoTriggerError("Geo trigger is not running"));
            return;
        }

        sendTriggerEvent(TriggerEvent.Type.GEO_TRIGGER_STOP,null);
        stopCallback = callback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification == null) {
            enqueueGeoTriggeringWork();
        } else {
            if (serviceIntent == null) {
                serviceIntent = new Intent(appContext.getApplicationContext(), BlueDotPointService.class);
            }

            // Set the background mode
            BlueDotPointService.setBackgroundMode(false);
            serviceIntent.setAction("STOP");
            appContext.startService(serviceIntent);
        }
    }

    /**
     * Cancels the weekly config refresh and requests a Tempo stop, then clears SDK data. When
     * geotriggering is not running the data is cleared right away; otherwise clearing waits for
     * the geotriggering stop and continues in onResetComplete. In both cases SessionLog::close is
     * the SDK_RESET event's action.
     */
    void reset(@NonNull final ErrorCallback callback){
        if (!isInitialized()) {
            callback.onError(new EmptyItemError("Bluedot Service is not initialized"));
            return;
        }
        SessionLog.log("Reset initiated, Preparing for sdkReset", appContext, true, true);

        WorkManager.getInstance(appContext).cancelUniqueWork("GLOBAL_CONFIG_WORK");

        if(tempoManager != null) {
            stopTempo(TriggerEvent.TempoStopEvent.StopReason.SDK_LOGOUT);
        }
        if (!GeoTriggering.isRunning()) {
            sendTriggerEvent(TriggerEvent.Type.SDK_RESET, SessionLog::close);
            new AsyncResetHandler().clearSdkData(appContext, callback);
            // Unregister View Observer
            ViewStateProvider.INSTANCE.stopObservingViewState();
        } else {
            stopGeoTriggering((err) -> onResetComplete(callback, err));
        }
    }

    /**
     * Entry and exit share the GEOTRIGGER action and differ only in the extra key, zoneEntry or
     * zoneExit, so a receiver must check which extra is present.
     */
    void broadcastZoneEntry(ZoneEntryEvent event){
        Intent intent = new Intent("io.bluedot.point.GEOTRIGGER");

        intent.putExtra("zoneEntry",event);
        broadcastIntent(intent);
    }

    void broadcastZoneExit(ZoneExitEvent event){
        Intent intent = new Intent("io.bluedot.point.GEOTRIGGER");

        intent.putExtra("zoneExit",event);
        broadcastIntent(intent);
    }

    /**
     * Hands the coroutine's continuation to the suspending sendLifecycleNotification and returns
     * its result; the user id is read here, on the IO dispatcher.
     */
    private Object dispatchTriggerEvent(TriggerEvent.Type type, String apiKey, String notificationUrl, Action destination,
                                        CoroutineScope scope, Continuation continuation) {
        return LifecycleNotificationManager.sendLifecycleNotification(appContext, type, getOrCreateUserId(),
                                                                               UUID.fromString(apiKey), notificationUrl, destination,
                                                                               continuation);
    }

    /**
     * Runs as the stopGeoTriggering callback and continues the reset whatever err holds, then
     * drops the stored stop callback.
     */
    private void onResetComplete(final ErrorCallback callback, final ParcelableRecord err) {
        sendTriggerEvent(TriggerEvent.Type.SDK_RESET, SessionLog::close);
        new AsyncResetHandler().clearSdkData(appContext, callback);
        stopCallback = null;
        // Unregister View Observer
        ViewStateProvider.INSTANCE.stopObservingViewState();
    }

    /**
     * Delivers each intent twice: as a local broadcast for in-process receivers, and as explicit
     * copies for this app's manifest receivers, because implicit broadcasts do not reach
     * manifest-declared receivers on API 26 and above. Receivers in other packages get no copy.
     */
    private void broadcastIntent(@NonNull Intent intent) {
        // Broadcast to Ux
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);

        // Broadcast explicitly to manifest receivers of this app
        List<ResolveInfo> receiversInfo = appContext.getPackageManager().queryBroadcastReceivers(intent, 0);
        String appPackage = appContext.getPackageName();
        for(final ResolveInfo receiver : receiversInfo) {
            String receiverPackage = receiver.activityInfo.packageName;
            if(appPackage.equals(receiverPackage)) {
                // The copy keeps the action and extras; only the target component is added.
                Intent explicitIntent = new Intent(intent);
                explicitIntent.setComponent(new ComponentName(receiver.activityInfo.applicationInfo.packageName,
                                                              receiver.activityInfo.name));
                appContext.sendBroadcast(explicitIntent);
            }
        }
    }

    /**
     * Posted to the main looper by disableService; null reports a successful stop.
     */
    private void invokeStopCallback() {
        stopCallback.onNotification(null);
    }

    /**
     * Hands the coroutine's continuation to the tracker's suspending stop and returns its result.
     */
    private Object dispatchStopTempo(TriggerEvent.TempoStopEvent.StopReason reason, CoroutineScope scope,
                                    Continuation continuation) {
        return tempoManager.stopTracking(reason, continuation);
    }

    ///////////
    // GETTERS
    ///////////

    void setTempoManager(TempoTracker tempoManager) {this.tempoManager = tempoManager;}
    CopyOnWriteArrayList<EventListener> getGeoListeners() {return geoListeners;}
    Map<String, String> getCustomData() {return customData;}
    Notification getNotification() {return notification;}
    int getForegroundNotificationId() {return foregroundNotificationId;}
    Class getServiceClass() {return serviceClass;}
    int getState() {return state;}
    int getTempoNotificationId() {return tempoNotificationId;}
    ArrayList<ZoneInfo> getGeoZones() {return geoZones;}
    /**
     * Initialized means a remote config is stored, and the config is loaded again on each call.
     */
    boolean isInitialized() {return RemoteConfigStore.loadConfig(appContext) != null;}
    boolean getNotificationForeground() {return notificationForeground;}
    /**
     * True once a tracker has been built, whether or not it is currently tracking.
     */
    boolean isTempoRunning() {return tempoManager != null;}

    ///////////
    // SETTERS
    ///////////
    void setState(int state) { this.state = state; }
}
