/*
 * Android service whose start commands drive a ServiceLifecycle controller: a STOP action stops
 * the controller and the service, any other intent starts it and picks sticky or non-sticky
 * restart from a background_mode extra, and a null intent sets test mode and stays sticky. The
 * background flag is static, so it is shared by all instances and by setBackgroundMode.
 */
package au.com.melmeren.point.net.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * BlueDotPointService is the service that implements the lifecycle of the Bluedot SDK
 */
public final class BlueDotPointService extends Service {

    /**
     * Whether the service was started in background mode.
     */
    private static boolean backgroundMode = false;
    /**
     * The controller for this service.
     */
    private ServiceLifecycle controller;

    /**
     * Called when this service is created.
     * -initialise the service lifecycle
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The controller is obtained once per created service and reused by every later
        // onStartCommand.
        controller = ServiceLifecycle.getInstance(this);

    }

    /**
     * On destroy of the service
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SessionLog.log("BlueDotPointService destroyed", this, true, true);
    }


    /**
     * Called when this service is started.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { //intent can be null
        int returnStatus;
        if (intent != null) {
            if ("STOP".equals(intent.getAction())) {
                SessionLog.log("-- Stop SDK and stopSelf Called 1", this,true,true);
                controller.onServiceStop(this); //stop the engines
                stopSelf();
                PointServiceManager.getInstance(getApplicationContext()).updateNotification();
                returnStatus = START_NOT_STICKY;
            } else {
                // Before API 26 the controller always starts; from API 26 it starts only when
                // PointServiceManager already has a notification.
                if (Build.VERSION.SDK_INT < 26 || PointServiceManager.getInstance(this).getNotification() != null) {
                    controller.onServiceStart(this);
                    // Read after the controller starts; a missing extra counts as false, giving
                    // START_NOT_STICKY.
                    backgroundMode = intent.getBooleanExtra("background_mode", false);
                    if (backgroundMode) {
                        ServiceLifecycle.setTestMode(true);
                        returnStatus = START_STICKY;
                        SessionLog.log("BlueDot service started as STICKY onStartCommand", this,true,true);
                    } else {
                        ServiceLifecycle.setTestMode(false);
                        returnStatus = START_NOT_STICKY;
                    }
                } else {
                    // Without a notification on API 26 or later, the controller is not started and
                    // the base Service result is returned.
                    returnStatus = super.onStartCommand(intent, flags, startId);
                }
            }
        } else {
            // A null intent arrives when the system restarts the service after START_STICKY, so
            // test mode is set and stickiness kept.
            ServiceLifecycle.setTestMode(true);
            returnStatus = START_STICKY;
            SessionLog.log("BlueDot service started as STICKY intent is null", this,true,true);
        }
        return returnStatus;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        SessionLog.log("-- onTaskRemoved service", this,true,true);
    }

    public static void setBackgroundMode(boolean background) {
        backgroundMode = background;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }
}
