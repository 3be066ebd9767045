/*
 * Registers a callback that follows the system's default network.
 */
@file:JvmName("r")

package androidx.work.impl.utils

import android.net.ConnectivityManager

fun ConnectivityManager.a(networkCallback: ConnectivityManager.NetworkCallback) {
    registerDefaultNetworkCallback(networkCallback)
}
