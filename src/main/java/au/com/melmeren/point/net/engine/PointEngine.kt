package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.pm.PackageManager
import au.com.melmeren.model.RemoteConfig
import au.com.melmeren.point.beacon.ReadingListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the location engine shares with the parts it feeds: the remote config it runs by, the
 * listeners of its location fixes and beacon readings, and whether the device has Bluetooth LE.
 */
internal class PointEngine private constructor(private val context: Context) {
    val listeners = CopyOnWriteArrayList<LocationUpdateListener>()
    val readingListeners = CopyOnWriteArrayList<ReadingListener>()

    /** The stored remote config; its defaults until one is stored. */
    val remoteConfig: RemoteConfig get() = RemoteConfigStore.loadConfig(context) ?: RemoteConfig()

    val isBluetoothLeSupported: Boolean
        get() = context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    companion object {
        @Volatile
        private var instance: PointEngine? = null

        @JvmStatic
        fun getInstance(context: Context): PointEngine = instance ?: synchronized(this) {
            instance ?: PointEngine(context.applicationContext).also { instance = it }
        }
    }
}
