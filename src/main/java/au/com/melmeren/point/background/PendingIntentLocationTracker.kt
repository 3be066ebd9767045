/*
 * Requests fused location updates delivered to a PendingIntent rather than a callback, and removes
 * them with that same intent.
 */
package au.com.melmeren.point.background

import android.app.PendingIntent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest

internal class PendingIntentLocationTracker(private val mLocationClient: FusedLocationProviderClient,
                                            private val backgroundIntent: PendingIntent,
                                            locationUpdateCallback: LocationListener): LocationProviderManager(locationUpdateCallback) {

    override fun requestLocationUpdates(locationRequest: LocationRequest) {
        // This mutates the caller's request. A value of 300000 ms lets the provider hold locations
        // and deliver them in batches up to five minutes late.
        locationRequest.maxWaitTime = 300000L //We enable batching

        mLocationClient.requestLocationUpdates(locationRequest, backgroundIntent)
    }

    override fun stopLocationUpdates(function: (() -> Unit)?) {
        mLocationClient.removeLocationUpdates(backgroundIntent).addOnCompleteListener { function?.invoke() }
    }

}
