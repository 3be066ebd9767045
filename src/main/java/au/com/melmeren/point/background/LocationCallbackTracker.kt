/*
 * Receives fused location updates through one callback on the main looper and forwards each result
 * to the inherited processLocationResult.
 */
package au.com.melmeren.point.background

import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

internal class LocationCallbackTracker(private val mLocationClient: FusedLocationProviderClient, locationUpdateCallback: LocationListener): LocationProviderManager(locationUpdateCallback) {

    /**
     * Kept as one instance so that removeLocationUpdates can match the callback that
     * requestLocationUpdates registered.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            processLocationResult(locationResult)
        }
    }

    override fun requestLocationUpdates(locationRequest: LocationRequest) {
        mLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    override fun stopLocationUpdates(function: (() -> Unit)?) {
        // The optional function runs once the removal task completes, whether the removal
        // succeeded or failed.
        mLocationClient.removeLocationUpdates(locationCallback).addOnCompleteListener { function?.invoke() }
    }
}
