/*
 * Drives a PercentageCrossedFilter over a SpeedFilter and a BearingFilter. Their criteria, like
 * the time, are read from mutable fields, so at() sets clock, speed and bearing and evaluates in
 * one step. The filter needs 100 percent of its children crossed within 60 seconds. Crossings are
 * persisted and read back through FilterHistory.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import au.com.melmeren.FilterHistory
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.CriterionProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PercentageCrossedFilterTest {
    private var speed = 0.0
    private var bearing = 0.0
    private var now = Date(0)

    @Test
    fun passesOnceEveryChildWasCrossedWithinTheTimeoutAndRemembersCrossings() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val walking = SpeedFilter(maximumSpeed = 10.0, minimumSpeed = 1.0).apply {
            setCriterionProvider(CriterionKeys.Speed.name, object : CriterionProvider<Double> { override fun getCriterion() = speed })
        }
        val heading = BearingFilter(45.0, 135.0).apply {
            setCriterionProvider(CriterionKeys.Bearing.name, object : CriterionProvider<Double> { override fun getCriterion() = bearing })
        }
        val filter = PercentageCrossedFilter(100.0, 60, listOf(walking, heading)).apply {
            setCriterionProvider(CriterionKeys.Time.name, object : CriterionProvider<Date> { override fun getCriterion() = now })
        }
        fun at(seconds: Long, speed: Double, bearing: Double): Boolean {
            now = Date(seconds * 1000); this.speed = speed; this.bearing = bearing
            return filter.evaluate(context)
        }

        // At 0 s only speed passes (5 is within 1..10; bearing 0 is outside 45..135), so half the
        // children are crossed.
        assertEquals(false, at(0, 5.0, 0.0))
        // At 30 s only bearing passes, but the speed crossing from 0 s is within 60 s, so both are
        // crossed.
        assertEquals(true, at(30, 0.0, 90.0))
        // Passing resets the crossings; a new one is stored until it times out.
        assertEquals(false, at(40, 5.0, 0.0))
        assertEquals(setOf(walking.id), FilterHistory(context).getEntries(filter.id).keys)
        // 200 s is more than 60 s after the crossing at 40 s, so that crossing has expired and
        // only the new bearing crossing is kept.
        assertEquals(false, at(200, 0.0, 90.0))
        assertEquals(setOf(heading.id), FilterHistory(context).getEntries(filter.id).keys)
    }
}
