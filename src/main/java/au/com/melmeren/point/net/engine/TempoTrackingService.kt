/*
 * Foreground service that promotes itself using a Notification passed in the start intent under
 * "Notification". If that extra is missing, it broadcasts an error and stops itself.
 */
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import au.com.melmeren.point.NotifyError
import au.com.melmeren.point.broadcastError

class TempoTrackingService : Service() {

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        SessionLog.log("TempoTrackingService: onStart ", this, true, true)

        val notification = intent.getParcelableExtra<Notification>("Notification")

        if (notification == null) {
            broadcastError(NotifyError("No notification for Tempo service"), this)
            stopSelf()
            // Not sticky, so the system does not restart a service that has no notification to
            // show.
            return Service.START_NOT_STICKY
        }

        startForeground(PointServiceManager.getInstance(this).tempoNotificationId, notification)

        // Redelivering the intent means a restart gets the same Notification extra back.
        return Service.START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(intent: Intent?) {
        SessionLog.log("TempoTrackingService: onTaskRemoved ", this, true, true)
    }
}
