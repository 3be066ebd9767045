/*
 * Starts and stops high-accuracy fused location updates for a caller's LocationCallback, delivered
 * on a background HandlerThread. requestLocationUpdates reports a missing fine-location permission
 * or any exception as a broadcast error instead of throwing. removeLocationUpdates stops the
 * updates and ends the thread. It also clears the tempo manager in PointServiceManager, stops
 * TempoTrackingService and refreshes the notification.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import au.com.melmeren.point.LocationPermissionError
import au.com.melmeren.point.LocationServicesError
import au.com.melmeren.point.broadcastError
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

internal class TempoLocationTracker(private val context: Context): LocationUpdater {
    private val locationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    private var locationThread: HandlerThread? = null

    override fun requestLocationUpdates(callback: LocationCallback, interval: Long) {
        try {
            // The interval is in seconds.
            SessionLog.log("TempoTracker startTracking every: $interval secs", context, true, true)
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                broadcastError(LocationPermissionError(), context)
            } else {
                // Callbacks are delivered on the looper of a background thread, which is reused
                // until updates are removed.
                val t = locationThread ?: HandlerThread("Tempo location thread").also {
                    it.start()
                    locationThread = it
                }
                val request = LocationRequest.create()
                        .setInterval(interval * 1000)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setFastestInterval(interval / 2 * 1000)
                locationClient.requestLocationUpdates(request, callback, t.looper)
            }
        } catch (e: Exception) {
            // Errors from the permission check or the location client are broadcast, not rethrown.
            broadcastError(LocationServicesError("Location provider error", true), context)
        }
    }

    override fun removeLocationUpdates(callback: LocationCallback) {
        locationClient.removeLocationUpdates(callback)
        // quitSafely lets messages already due be handled before the looper stops. Clearing the
        // field makes the next request start a new thread.
        locationThread?.quitSafely()
        locationThread = null
        PointServiceManager.getInstance(context).setTempoManager(null)
        context.stopService(Intent(context, TempoTrackingService::class.java))
        // The notification is refreshed only after the manager is cleared and the service is
        // stopped.
        PointServiceManager.getInstance(context).updateNotification()
    }
}
