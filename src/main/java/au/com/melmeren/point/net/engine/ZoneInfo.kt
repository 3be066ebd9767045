/*
 * Describes a zone with its fences and beacons, and can be parcelled to pass between components.
 * Zones are equal when their zoneIds match ignoring case. hashCode normalises case the same way,
 * so equal zones hash alike. A fence or beacon is added only if none with the same id is already
 * present.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Information about a zone. A zone is defined as a set of [FenceInfo] regions and a set of
 * [BeaconInfo] regions, and is identified by its [zoneId].
 */
@Parcelize
class ZoneInfo(
        val zoneId: String?,
        val zoneName: String?,
        private val checkout: Boolean?,
        private val fences: HashSet<FenceInfo> = HashSet(),
        private val beacons: HashSet<BeaconInfo> = HashSet(),
        var enabled: Boolean = true,
        var customData: Map<String, String>? = null,
        val description: String? = null
) : Parcelable {

    fun addBeacon(beacon: BeaconInfo) {
        // Checks by id, so an object whose other fields differ still counts as a duplicate.
        if (beacons.firstOrNull { it.id == beacon.id } == null) {
            beacons.add(beacon)
        }
    }

    fun addFence(fence: FenceInfo) {
        if (fences.firstOrNull { it.id == fence.id } == null) {
            fences.add(fence)
        }
    }

    fun disable() {
        enabled = false
    }

    fun enable() {
        enabled = true
    }

    override fun equals(other: Any?): Boolean {

        // Ids compare case-insensitively; for example, "Ab" equals "aB".
        return zoneId.equals((other as? ZoneInfo)?.zoneId, true)
    }

    override fun hashCode(): Int {
        // Each character is mapped to upper then lower case, matching equals, so "Ab" and "aB"
        // give the same hash. A null id hashes to 0.
        return zoneId?.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code } ?: 0
    }

    override fun toString(): String {
        return "ZoneInfo{" +
                "zoneId='" + zoneId + '\''.toString() +
                ", zoneName='" + zoneName + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", customData='" + customData + '\''.toString() +
                ", fences=" + fences +
                ", enabled=" + enabled +
                ", checkout=" + checkout +
                ", beacons=" + beacons +
                '}'.toString();
    }
}
