/*
 * Routes location broadcasts to GeoTriggerEngine while ServiceLifecycle reports running, choosing
 * resume or motion check from the location_service_code extra.
 */
package au.com.melmeren.point.net.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles location service broadcasts for the geo-trigger engine.
 */

public class BluedotLocationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Application context is used for the engine singleton and for logging.
        Context appContext = context.getApplicationContext();
        if (intent != null && ServiceLifecycle.isRunning) {
            // A missing extra reads as 0; codes matching neither request code are ignored.
            if (intent.getIntExtra("location_service_code", 0) == RequestCodes.locationRequestCode) {
                GeoTriggerEngine.getInstance(appContext).onResume();
                SessionLog.log("JobIntentService: Resume Update ",appContext,true,true);
            } else if (intent.getIntExtra("location_service_code", 0) == RequestCodes.settingsRequestCode) {
                GeoTriggerEngine.getInstance(appContext).onMotionCheck();
                SessionLog.log("JobIntentService: Check starvation",appContext,true,true);
            }
        }
    }
}
