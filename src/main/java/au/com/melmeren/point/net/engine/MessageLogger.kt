package au.com.melmeren.point.net.engine

import android.content.Context

/**
 * @suppress
 */
internal class MessageLogger(private val context: Context) : Logger {

    /**
     * Both flags and this logger's context are passed to SessionLog unchanged.
     */
    override fun log(message: String, primaryFlag: Boolean, secondaryFlag: Boolean) {
        SessionLog.log(message, context, primaryFlag, secondaryFlag)
    }
}
