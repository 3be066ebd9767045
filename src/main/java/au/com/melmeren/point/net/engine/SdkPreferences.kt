/*
 * Stores SDK settings, the last location and the ruleset in one SharedPreferences file, "bdprefs".
 * From API 24 it is opened from device-protected storage, so it can be read before the user
 * unlocks the device. One process-wide instance is created lazily through getInstance. Every write
 * uses apply, so it reaches disk asynchronously but is seen at once by later reads on the same
 * instance.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import au.com.melmeren.point.background.RulesPersistence
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import java.net.URL

/**
 * A [LogSink] and [RulesPersistence] that uses [SharedPreferences] to save settings and the ruleset.
 */
class SdkPreferences private constructor(context: Context) : LogSink, RulesPersistence {

    private val prefs: SharedPreferences

    init {
        // Get the preferences, from device protected storage if we can.
        @Suppress("DEPRECATION")
        val deviceContext = if (Build.VERSION.SDK_INT < 24 || context.isDeviceProtectedStorage) {
            context;
        } else {
            context.createDeviceProtectedStorageContext();
        }

        // Only the context from the first getInstance call is used; later contexts are ignored.
        prefs = deviceContext.getSharedPreferences("bdprefs", Context.MODE_PRIVATE)
    }

    /**
     * The LogSink methods act as setters: each stores its argument under its own URL key, read
     * back by getPointUrl, getRemoteConfigUrl and getNotificationUrl.
     */
    override fun logVerbose(pointUrl: String) {
        prefs.edit().putString("BDUrl", pointUrl).apply()
    }

    override fun logInfo(remoteConfigUrl: String) {
        prefs.edit().putString("BDConfigUrl", remoteConfigUrl).apply()
    }

    override fun logError(notificationUrl: String) {
        prefs.edit().putString("BDNotificationUrl", notificationUrl).apply()
    }

    fun setApiKey(api: String) {
        // Storing a key also resets the authenticated flag to false in the same edit.
        prefs.edit().putString("BDAPIKey", api).putBoolean("IsBDAuthenticated", false).apply()
    }

    fun setSdkVersion(version: String) {
        prefs.edit().putString("BDSDKVersion", version).apply()
    }

    /**
     * With nothing saved, this gives a location at 0,0 with timestamp 0, accuracy 0 and provider
     * "network". Coordinates and accuracy are stored as strings and parsed back, so saveLocation
     * must keep that format.
     */
    fun getLastLocation(): FilteredLocation {
        return FilteredLocation(
                prefs.getLong("timestamp", 0L),
                prefs.getString("latitude", "0")!!.toDouble(),
                prefs.getString("longitude", "0")!!.toDouble(),
                prefs.getString("accuracy", "0")!!.toFloat(),
                prefs.getString("provider", "network")
        )
    }

    override fun save(rulesString: String, expirySeconds: Long) {
        prefs.edit().putString("ruleset", rulesString).putLong("ruleset_expiry", expirySeconds).apply()
    }

    override fun load(): RulesPersistence.RulesWithExpiry? {
        // Returns null only when no ruleset string is saved; a missing expiry reads as 0.
        return prefs.getString("ruleset", null)?.let {
            RulesPersistence.RulesWithExpiry(it, prefs.getLong("ruleset_expiry", 0));
        };
    }

    fun saveLocation(bdLocationUpdate: FilteredLocation) {
        // All five values go into one edit, so a reader sees them change together.
        prefs.edit().putString("latitude", bdLocationUpdate.point.latitude.toString())
                .putString("longitude", bdLocationUpdate.point.longitude.toString())
                .putLong("timestamp", bdLocationUpdate.time)
                .putString("provider", bdLocationUpdate.provider)
                .putString("accuracy", bdLocationUpdate.accuracy.toString())
                .apply()
    }

    override fun clear() {
        // Removes only the ruleset keys; clearAll wipes every key, including the API key and URLs.
        prefs.edit().remove("ruleset").remove("ruleset_expiry").apply()
    }

    fun clearAll() {
        prefs.edit().clear().apply()
    }

    fun getApiKey(): String? {
        return prefs.getString("BDAPIKey", null)
    }

    fun getRemoteConfigUrl(): URL? {
        return prefs.getString("BDConfigUrl", null)?.let {
            // A stored string that is not a valid URL makes the URL constructor throw
            // MalformedURLException.
            return URL(it)
        }
    }

    fun getGlobalConfigUrl(): String {
        // Falls back to a built-in address when no value is stored.
        return prefs.getString("BDGlobalConfigUrl", null) ?: "https://globalconfig.example/"
    }

    fun getMaximumPageNumber(): Int {
        return prefs.getInt("BDMaximumPageNumber", 500)
    }

    fun getNotificationUrl(): String? {
        return prefs.getString("BDNotificationUrl", null)
    }

    fun getSdkVersion(): String? {
        return prefs.getString("BDSDKVersion", null)
    }

    fun getServices(): Set<String>? {
        return prefs.getStringSet("Services", null)
    }

    fun getPointUrl(): String? {
        return prefs.getString("BDUrl", null)
    }

    companion object {
        @Volatile
        private var instance: SdkPreferences? = null

        @JvmStatic
        fun getInstance(context: Context): SdkPreferences {
            // Double-checked locking: the volatile read skips the lock once an instance exists.
            return instance ?: synchronized(this) {
                instance ?: SdkPreferences(context).also { instance = it }
            }
        }
    }
}
