/*
 * Public entry point to the SDK: apart from getVersion, each method forwards to the
 * package-private PointServiceManager singleton, which holds the SDK's state. getInstance builds
 * one facade on its first call and returns that same facade afterwards. initialize comes first,
 * and isInitialized reports whether it has completed.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import au.com.melmeren.point.EmptyItemError;
import au.com.melmeren.point.SessionListener;
import au.com.melmeren.point.EventListener;

import java.util.ArrayList;
import java.util.Map;

public final class PointSdk {

    private final PointServiceManager engine;
    private SdkPreferences settings;
    private static PointSdk instance;

    /**
     * With a null context, settings stays null and the manager is requested with null as well.
     */
    private PointSdk(Context appContext) {
        if (appContext != null) {
            settings = SdkPreferences.Companion.getInstance(appContext.getApplicationContext());
        }
        engine = PointServiceManager.getInstance(appContext);
    }

    /**
     * Only the first call's context is used; later calls return the existing facade.
     */
    public static PointSdk getInstance(@NonNull Context appContext){
        if (instance == null) {
            instance = new PointSdk(appContext);
        }
        return instance;
    }

    /**
     * A repeated call does not initialize again; it reports an EmptyItemError to the callback
     * instead.
     */
    public void initialize(@NonNull String apiKey, @NonNull NotificationObserver callback) {
        if (isInitialized()) {
            callback.onNotification(new EmptyItemError("Bluedot SDK already initialized"));
        } else {
            engine.initialize(apiKey, callback);
        }
    }
    
    public void addTempoListener(EventListener listener){
        engine.addTempoListener(listener);
    }

    public void addServiceListener(SessionListener sessionListener) {
        engine.addServiceListener(sessionListener);
    }

    public String getUserId() {
        return engine.getOrCreateUserId();
    }

    public String getVersion() {
        return "15.5.1";
    }

    public ArrayList<ZoneInfo> getGeoZones() {return engine.getGeoZones(); }

    public boolean isInitialized() { return engine.isInitialized(); }

    public void reset(@NonNull ErrorCallback callback) { engine.reset(callback); }

    public void setCustomData(Map<String, String> data) {
        engine.setCustomData(data);
    }

    public void setState(int state) {
        engine.setState(state);
    }

    public void setUserTracking(String zoneId, boolean disabled){ engine.updateUserTracking(zoneId,disabled);}

    public void stopServices() { engine.stopServices(); }

}
