/*
 * Adapts the error listener interface so each reported error goes out as a local broadcast through
 * the given context.
 */
package au.com.melmeren.point

import android.content.Context
import au.com.melmeren.point.net.engine.ParcelableRecord

class ErrorBroadcaster(private val context: Context) : ErrorListener {

    override fun onError(error: ParcelableRecord) {
        broadcastError(
            error = error,
            context= context
        )
    }
}
