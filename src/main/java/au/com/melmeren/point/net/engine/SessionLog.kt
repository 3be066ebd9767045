package au.com.melmeren.point.net.engine

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter

/**
 * The SDK's session log: every line goes to logcat; lines marked toFile are also appended to the
 * file "bluedot_session.log" in the app's files folder, which stays open until [close].
 */
internal object SessionLog {
    private var writer: FileWriter? = null

    @JvmStatic
    @Synchronized
    fun log(message: String, context: Context?, toFile: Boolean, toPointDash: Boolean) {
        Log.i("au.com.melmeren", message)
        if (toFile && context != null) {
            try {
                val out = writer ?: FileWriter(File(context.filesDir, "bluedot_session.log"), true).also { writer = it }
                out.write("${System.currentTimeMillis()} $message\n")
                out.flush()
            } catch (e: Exception) {
                Log.e("au.com.melmeren", "Session log not written: $e")
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun close() {
        writer?.close()
        writer = null
    }
}
