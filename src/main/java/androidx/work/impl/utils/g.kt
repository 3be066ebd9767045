/*
 * Rewrites a WorkSpec so that a worker needing a battery-not-low or storage-not-low constraint
 * runs wrapped in ConstraintTrackingWorker. b applies that rewrite only below API level O and
 * returns the spec unchanged otherwise.
 */
@file:JvmName("g")

package androidx.work.impl.utils

import android.os.Build
import androidx.work.Data
import androidx.work.impl.Scheduler
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker

// Runs the original worker through ConstraintTrackingWorker, which reads its class name from the input data.
fun a(workSpec: WorkSpec): WorkSpec {
    val constraints = workSpec.constraints
    val className = workSpec.workerClassName
    // Specs already wrapped, or needing neither constraint, come back unchanged, so calling this
    // again never wraps a spec twice.
    if (className == ConstraintTrackingWorker::class.java.name || (!constraints.requiresBatteryNotLow() && !constraints.requiresStorageNotLow())) {
        return workSpec
    }
    val data = Data.Builder()
        .putAll(workSpec.input)
        .putString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", className)
        .build()

    return workSpec.copy(workerClassName = ConstraintTrackingWorker::class.java.name, input = data)
}

fun b(schedulers: List<Scheduler>, workSpec: WorkSpec): WorkSpec {
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        a(workSpec)
    } else {
        workSpec
    }
}
