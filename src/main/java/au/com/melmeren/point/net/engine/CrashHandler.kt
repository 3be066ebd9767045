/*
 * Installs a process-wide uncaught-exception handler. For crashes traced to au.com.melmeren code,
 * it writes the stack trace to Logcat and the session log. It then queues a network-constrained
 * DataLogWorker to send the trace to the stored point URL, and finally passes the crash on to the
 * given handler.
 */
@file:JvmName("CrashHandler")

package au.com.melmeren.point.net.engine

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import au.com.melmeren.point.createNetworkConstraints
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Replaces the thread default handler. The handler passed in is captured by the lambda and called
 * after reporting, so the crash still reaches it; with null, nothing further is done with the
 * exception.
 */
fun install(context: Context, handler: Thread.UncaughtExceptionHandler?) {
    Thread.setDefaultUncaughtExceptionHandler { thread: Thread, e: Throwable ->
        handleUncaughtException(
            context,
            handler,
            thread,
            e
        )
    }
}

private fun handleUncaughtException(
    context: Context,
    handler: Thread.UncaughtExceptionHandler?,
    thread: Thread,
    e: Throwable
) {
    // Reporting builds strings and a work request, so OutOfMemoryError is skipped. Only throwables
    // with an au.com.melmeren frame in their own or any cause's stack trace are reported.
    if (e !is OutOfMemoryError && isSdkException(e)) {
        reportCrash(context, e)
    }
    if (handler != null) {
        handler.uncaughtException(thread, e)
    }
}

/**
 * Can be called directly, and also with a null context, in which case only Logcat gets the trace.
 * Each later step returns early when its input is missing: with no stored point URL, the trace is
 * logged locally but no upload is queued.
 */
fun reportCrash(context: Context?, exception: Throwable) {
    try {
        val stacktrace = stackTraceToString(exception)
        Log.e("au.com.melmeren", stacktrace)
        if (context == null) {
            return
        }
        SessionLog.log(stacktrace, context, true, true)
        val sdkPreferences = SdkPreferences.getInstance(context)
        val endpoint = sdkPreferences.getPointUrl()
        if (endpoint == null) {
            return
        } else {
            val data = Data.Builder()
                .put("stacktrace", stacktrace)
                .put("endpoint", endpoint)
                .build()
            val request = OneTimeWorkRequestBuilder<DataLogWorker>()
                .setConstraints(createNetworkConstraints())
                .setInputData(data)
                .build()
            // result.get() blocks until WorkManager has accepted the request, so the work is
            // recorded before the crash handler goes on to the next handler.
            WorkManager.getInstance(context).enqueue(request).result.get()
        }
    } catch (e: Throwable) {
        Log.e("au.com.melmeren", e.message?: "Unknown error")
    }
}

private fun isSdkException(e: Throwable): Boolean {
    for (element in e.stackTrace) {
        val className = element.className
        if (className.startsWith("au.com.melmeren")) {
            return true
        }
    }
    // Recursion ends at a throwable with no cause. Only the cause chain is followed; suppressed
    // exceptions are not checked.
    return if (e.cause != null) {
        isSdkException(e.cause!!)
    } else {
        false
    }
}

private fun stackTraceToString(e: Throwable): String {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    // printStackTrace writes the full trace, including its "Caused by" sections, into the
    // in-memory writer.
    e.printStackTrace(pw)
    return sw.toString()
}
