/*
 * One test passes three WorkSpecs to a and checks each result: the plain spec must come back as
 * the same object, and the storage-guarded one as a spec naming ConstraintTrackingWorker. Passing
 * that result in again must return it unchanged.
 */
package androidx.work.impl.utils

import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnqueueUtilsTest {

    @Test
    fun wrapsOnlyWorkThatNeedsBatteryOrStorageChecks() {
        val plain = WorkSpec("id-1", "com.example.SyncWorker")
        assertSame(plain, a(plain))

        val guarded = WorkSpec("id-2", "com.example.SyncWorker").apply {
            constraints = Constraints.Builder().setRequiresStorageNotLow(true).build()
        }
        val wrapped = a(guarded)
        assertEquals(ConstraintTrackingWorker::class.java.name, wrapped.workerClassName)
        // The worker class set on the guarded spec must be readable from the new spec's input
        // under this fully qualified argument key.
        assertEquals(
            "com.example.SyncWorker",
            wrapped.input.getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME"),
        )
        assertSame(wrapped, a(wrapped))
    }
}
