/*
 * Parses a rules answer from a test resource with the provider's Moshi instance and checks the
 * version, rule names and which filter, geometry and action types appear, plus a few field values.
 * It then measures two points against the parsed fences with Metrics. A second test writes the
 * sequence and percentage filters back to JSON, reads them again and checks that their crossed
 * times survive.
 */
package au.com.melmeren.point.data

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.application.model.filter.impl.BeaconFilter
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.point.RulesResponse
import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.process.geo.metrics.Metrics
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.MessageAction
import au.com.melmeren.ruleEngine.model.action.URLAction
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.impl.BearingFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedBaseFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SequenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SpeedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import au.com.melmeren.util.Version
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MoshiProviderRulesTest {

    /**
     * Walks depth first, parent before children: a filter yields itself, then every filter nested
     * in the three container kinds. Any other kind yields only itself, so the type checks below
     * also see nested filters.
     */
    private fun RuleFilter.flatten(): List<RuleFilter> = listOf(this) + when (this) {
        is CompositeFilter -> filters.flatMap { it.flatten() }
        is SequenceFilter -> filters.flatMap { it.flatten() }
        is PercentageCrossedFilter -> filters.flatMap { it.flatten() }
        else -> emptyList()
    }

    @Test
    fun readsARulesAnswerAndTellsWhereALocationIsAgainstItsFences() {
        val json = javaClass.getResource("/geo/rules-response.json")!!.readText()
        // The !! turns a null parse into a NullPointerException that fails the test.
        val response = MoshiProvider.getMoshi().adapter(RulesResponse::class.java).fromJson(json)!!
        val rules = response.rulesSet.toList()

        assertEquals(Version(15, 5, 1), response.version)
        // listOf compares by position, so this also fixes the order in which rulesSet iterates.
        assertEquals(listOf("Cafe", "Plaza in opening hours", "Store door", "Walk to the station", "Driving through the car park"),
            rules.map { it.name })
        assertTrue(response.rulesSet.validArea is BoundingBox)

        val filters = rules.flatMap { it.filter.flatten() }
        // A set comparison: each listed type must appear at least once and no other type may
        // appear, but how often each appears is not checked.
        assertEquals(
            setOf(FenceFilter::class, BeaconFilter::class, CompositeFilter::class, SequenceFilter::class, PercentageCrossedFilter::class,
                CalendarDateRangeFilter::class, TimeOfDayRangeFilter::class, SpeedFilter::class, BearingFilter::class),
            filters.map { it::class }.toSet())
        // associate keeps the last filter for each name, so two fences with the same name would
        // count only once here.
        val fences = filters.filterIsInstance<FenceFilter>().associate { it.name to it.fence.geometry }
        assertEquals(
            mapOf("Cafe" to Circle::class, "Plaza" to Polygon::class, "Gate" to Point::class, "Path" to LineString::class,
                "Car park" to BoundingBox::class),
            fences.mapValues { it.value::class })
        assertEquals(
            setOf(ApplicationNotificationAction::class, MessageAction::class, URLAction::class, ZoneCheckInOutAction::class),
            rules.flatMap { it.actions }.map { it::class }.toSet())

        // single() fails the test if the answer holds no beacon filter or more than one.
        val beacon = filters.filterIsInstance<BeaconFilter>().single()
        assertEquals(Proximity.Near, beacon.proximity)
        assertEquals(12.0, (beacon.spatialObject.geometry as Circle).radius, 1e-9)
        val checkIn = rules[0].actions.filterIsInstance<ZoneCheckInOutAction>().single()
        assertEquals("zone-cafe", checkIn.zoneId)
        assertEquals(60.0, checkIn.suppressionSeconds, 1e-9)
        // Only the first action of the first rule is cast; any other action type in that slot
        // fails with ClassCastException.
        assertEquals(mapOf("offer" to "coffee"), (rules[0].actions[0] as ApplicationNotificationAction).customData)

        // 50 m east of the cafe's centre is inside its 100 m circle; the plaza's middle is inside the plaza and
        // outside the cafe, as far from it as from its centre less the radius.
        val metrics = Metrics()
        // Converts 50 m to degrees of longitude, since metres per degree shrink with the cosine of
        // the latitude. cos(33.86°) ≈ 0.8304, giving about 92,336 m per degree, so the offset is
        // about 0.000541°.
        val nearCafe = Point(-33.8600, 151.2100 + 50 / (111195.08 * Math.cos(Math.toRadians(33.86))))
        val inPlaza = Point(-33.8620, 151.2120)
        assertTrue(metrics.intersects(nearCafe, fences.getValue("Cafe")))
        // A point inside the circle is expected to be at distance zero, not a negative depth.
        assertEquals(0.0, metrics.distance(nearCafe, fences.getValue("Cafe")), 1e-9)
        assertTrue(metrics.intersects(inPlaza, fences.getValue("Plaza")))
        assertFalse(metrics.intersects(inPlaza, fences.getValue("Cafe")))
        // For a point outside, the distance to the circle must equal the distance to its centre
        // minus the 100 m radius named above, within 1e-6 m.
        assertEquals(metrics.pointDistance(inPlaza, fences.getValue("Cafe").let { (it as Circle).center }) - 100.0,
            metrics.distance(inPlaza, fences.getValue("Cafe")), 1e-6)
    }

    @Test
    fun sequenceAndPercentageFiltersKeepTheirCrossedFiltersThroughAWriteAndARead() {
        val json = javaClass.getResource("/geo/rules-response.json")!!.readText()
        val filters = MoshiProvider.getMoshi().adapter(RulesResponse::class.java).fromJson(json)!!.rulesSet.flatMap { it.filter.flatten() }
        val adapter = MoshiProvider.getMoshi().adapter(RuleFilter::class.java)
        // Takes the first filter of each of the two kinds and runs the same round trip on both.
        for (filter in listOf(filters.filterIsInstance<SequenceFilter>().first(), filters.filterIsInstance<PercentageCrossedFilter>().first())) {
            // filterTimes is keyed by the child filter object, so the entry marks the last child
            // as crossed at a fixed time.
            filter.filterTimes[filter.filters.last()] = 1_900_000_000_000L

            // Both kinds must read back as PercentageCrossedBaseFilter, or the cast fails. Writing
            // through the RuleFilter adapter requires the adapter to pick the subtype itself.
            val read = adapter.fromJson(adapter.toJson(filter)) as PercentageCrossedBaseFilter
            // The expected key is the read copy's own last child, so the adapter must link each
            // time back to a child filter, not just keep the numbers.
            assertEquals(mapOf(read.filters.last() to 1_900_000_000_000L), read.filterTimes)
        }
    }
}
