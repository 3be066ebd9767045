/*
 * Bundles a fence, its zone, the entry location and whether exit is enabled into one Parcelable
 * value with field-by-field equality and hashing. It writes its parts into a single Parcel by
 * calling each part's writeToParcel, and its creator reads them back in the same order.
 */
package au.com.melmeren.point.net.engine

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * @suppress
 */
class ZoneEntryEvent(val fenceInfo: FenceInfo, val zoneInfo: ZoneInfo, val locationInfo: LocationInfo, val exitEnabled: Boolean) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if(this === other) {
            return true
        }
        if(other !is ZoneEntryEvent) {
            return false
        }
        if(fenceInfo != other.fenceInfo) {
            return false
        }
        if(zoneInfo != other.zoneInfo) {
            return false
        }
        if(locationInfo != other.locationInfo) {
            return false
        }
        return if(exitEnabled != other.exitEnabled) {
            false
        }else true
    }

    override fun hashCode(): Int {
        var hash = fenceInfo.hashCode()
        hash = hash * 31 + zoneInfo.hashCode()
        hash = hash * 31 + locationInfo.hashCode()
        // True adds 1 and false adds 0 after the last multiplication by 31, so two events that
        // differ only in exitEnabled have hashes one apart.
        hash = hash * 31 + if (exitEnabled) 1 else 0
        return hash
    }

    override fun toString(): String {
            return "ZoneEntryEvent(fenceInfo=$fenceInfo, zoneInfo=$zoneInfo, locationInfo=$locationInfo, isExitEnabled=$exitEnabled)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nested parts are written with no type marker, so the reader must know their classes and
     * their order exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        fenceInfo.writeToParcel(out, flags)
        zoneInfo.writeToParcel(out, flags)
        locationInfo.writeToParcel(out, flags)
        out.writeInt(if (exitEnabled) 1 else 0)
    }

    class ZoneEntryEventCreator : Parcelable.Creator<ZoneEntryEvent> {
        override fun createFromParcel(parcel: Parcel): ZoneEntryEvent {
            // The last int reads as true for any non-zero value, matching the 1 or 0 written
            // above.
            return ZoneEntryEvent(parcelableCreator<FenceInfo>().createFromParcel(parcel), parcelableCreator<ZoneInfo>().createFromParcel(parcel), LocationInfo.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ZoneEntryEvent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ZoneEntryEvent> = ZoneEntryEventCreator()
    }
}
