package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * ## Tempo Error Receiver
 * Your extension of this [TempoErrorReceiver] abstract class receives Tempo errors via the onTempoError method.
 * @see Tempo
 */
abstract class TempoErrorReceiver : BroadcastReceiver() {

    companion object {}

    /**
     * Broadcasts with any other action, or without a "tempoError" extra, are ignored, so
     * onTempoError always receives non-null info.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Safety check
        when (intent.action) {
            "io.bluedot.point.TEMPO" -> {
                val event: ParcelableRecord? = intent.getParcelableExtra("tempoError")
                if (event != null) {
                    onTempoError(event, context)
                }
            }
        }
    }

    /**
     * Called with the error info carried by a Tempo broadcast.
     */
    abstract fun onTempoError(tempoStoppedInfo: ParcelableRecord, context: Context)
}
