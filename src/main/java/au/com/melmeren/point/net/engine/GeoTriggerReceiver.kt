/*
 * Base broadcast receiver that unpacks geotrigger broadcasts into a zone info list, an entry event
 * or an exit event. It forwards each one to the matching abstract callback that a subclass
 * implements.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class GeoTriggerReceiver : BroadcastReceiver() {

    companion object {}

    abstract fun onZoneInfo(zoneInfos: List<ZoneInfo>, context: Context)

    abstract fun onZoneEntry(zoneInfo: ZoneEntryEvent, context: Context)

    abstract fun onZoneExit(zoneInfo: ZoneExitEvent, context: Context)

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != "io.bluedot.point.GEOTRIGGER") {
            return
        }

        // Only the first extra found is handled, checked in the order zoneInfo, zoneEntry,
        // zoneExit. A null value returns without any callback.
        if (intent.hasExtra("zoneInfo")) {
            // Sets the loader used to unmarshal the ZoneInfo parcels before the list is read.
            intent.setExtrasClassLoader(ZoneInfo::class.java.classLoader)
            val zoneInfo = intent.getParcelableArrayListExtra<ZoneInfo>("zoneInfo")
                ?: return
            onZoneInfo(zoneInfo, context)
        } else if (intent.hasExtra("zoneEntry")) {
            val zoneInfo = intent.getParcelableExtra<ZoneEntryEvent>("zoneEntry") ?: return
            onZoneEntry(zoneInfo, context)
        } else if (intent.hasExtra("zoneExit")) {
            val zoneInfo = intent.getParcelableExtra<ZoneExitEvent>("zoneExit") ?: return
            onZoneExit(zoneInfo, context)
        }
    }
}
