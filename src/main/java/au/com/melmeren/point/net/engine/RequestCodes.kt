package au.com.melmeren.point.net.engine

/** The "location_service_code" values that [BluedotLocationBroadcastReceiver] acts on. */
internal object RequestCodes {
    /** Resume location updates. */
    const val locationRequestCode = 1

    /** Check whether location updates are starving. */
    const val settingsRequestCode = 2
}
