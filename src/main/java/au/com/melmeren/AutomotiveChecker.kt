package au.com.melmeren

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration

/**
 * Tells whether the SDK runs in a car: on an automotive device or in car mode.
 */
class AutomotiveChecker(private val context: Context) {
    fun check(): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE) ||
            uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_CAR
    }
}
