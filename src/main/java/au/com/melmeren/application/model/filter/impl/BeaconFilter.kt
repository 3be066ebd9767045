/*
 * BeaconFilter is a rule filter that passes when a given beacon is seen at or within a set
 * proximity. It takes its criterion, the current set of beacon sensor readings, from the provider
 * keyed by CriterionKeys.Beacons. Its defaults make a new filter active with Unknown proximity and
 * a fresh id, and use the beacon itself as its spatial object. Serialization goes through the
 * Moshi JsonClass adapter.
 */
package au.com.melmeren.application.model.filter.impl

import android.content.Context
import au.com.melmeren.application.model.Proximity
import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.indoor.Beacon
import au.com.melmeren.application.model.indoor.BeaconSensorReading
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.CriterionFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter2
import au.com.melmeren.util.id.IdGenerator
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BeaconFilter(val state: String = "ACTIVE",
                            val beacon: Beacon,
                            val proximity: Proximity = Proximity.Unknown,
                            val filterName: String = "",
                            override val id: String = IdGenerator().generate(),
                            override val filterType: String = RuleFilter.RuleFilterType.BEACON.jsonName,
                            val criterionProviderKey: String = CriterionKeys.Beacons.toString(),
                            override val spatialObject: ISpatialObject = beacon
) : CriterionFilter<Set<BeaconSensorReading>>(id = id,
        name = filterName,
        filterType = filterType,
        criterionProviderKey = criterionProviderKey), RuleFilter2, Comparable<RuleFilter> {

    /**
     * Stops at the first matching reading and returns true. Readings of other beacons, as judged
     * by Beacon equality, are skipped, and an empty set returns false.
     */
    override fun evaluateInternal(context: Context?, criterion: Set<BeaconSensorReading>): Boolean {
        criterion.forEach { reading ->
            // A reading of this beacon matches when its proximity is unknown or at least as close as required
            if (reading.beacon == beacon) {
                if (reading.proximity == null) {
                    return true
                }
                // This compares enum positions. For example, a filter proximity at ordinal 2
                // accepts readings at ordinals 0, 1 or 2 and rejects ordinal 3.
                if (reading.proximity!!.ordinal <= proximity.ordinal) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Orders by id against another BeaconFilter's beacon or a FenceFilter's fence, so mixed beacon
     * and fence filters sort together. Any other filter type compares as equal, returning 0.
     */
    override fun compareTo(other: RuleFilter): Int {
        return when (other) {
            is BeaconFilter -> beacon.id.compareTo(other.beacon.id)
            is FenceFilter -> beacon.id.compareTo(other.fence.id)
            else -> 0
        }
    }

}
