/*
 * Base for receivers of service error broadcasts. It unpacks the error record and hands it to the
 * subclass hook.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class ServiceErrorReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (INTENT_SERVICE_ACTION == intent.action) {
            // Broadcasts with another action, and those missing the error extra, are dropped
            // without calling the hook.
            val error = intent.getParcelableExtra<ParcelableRecord>(INTENT_EXTRA_SERVICE_ERROR) ?: return
            onServiceError(error, context)
        }
    }

    abstract fun onServiceError(error: ParcelableRecord, context: Context)

    companion object {
        const val INTENT_SERVICE_ACTION = "io.bluedot.point.SERVICE"
        const val INTENT_EXTRA_SERVICE_ERROR = "serviceError"
    }
}
