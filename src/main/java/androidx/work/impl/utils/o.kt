/*
 * Wraps ConnectivityManager and NetworkCapabilities calls as extensions: capability lookup for a
 * network, a capability test, and callback unregistration.
 */
@file:JvmName("o")

package androidx.work.impl.utils

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.a(network: Network?): NetworkCapabilities? =
    getNetworkCapabilities(network)

fun NetworkCapabilities.b(capability: Int): Boolean =
    hasCapability(capability)

fun ConnectivityManager.c(networkCallback: ConnectivityManager.NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}
