/*
 * Holds a tracking update made of a trigger chain id, an ETA, its direction and a destination, all
 * nullable, and carries it between Android components as a Parcelable. Its JSON form, produced
 * through DataModule's Moshi instance, also serves as its toString. Equality compares all four
 * fields.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.data.di.DataModule
import au.com.melmeren.ruleEngine.model.rule.Destination
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TempoTrackingUpdate(val triggerChainId: String?, val eta: Int?,
                          val etaDirection: String?, val destination: Destination?)
    : Parcelable {

    override fun describeContents(): Int = 0

    fun toJson(): String {
        val adapter = DataModule.moshi.adapter(TempoTrackingUpdate::class.java)
        return adapter.toJson(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TempoTrackingUpdate) {
            return false
        }
        if (triggerChainId != other.triggerChainId) {
            return false
        }
        if (eta != other.eta) {
            return false
        }
        if (etaDirection != other.etaDirection) {
            return false
        }
        if (destination != other.destination) {
            return false
        }
        return true
    }

    /**
     * Combines the same four fields as equals, using the multiply-by-31 scheme with null counting
     * as 0, so objects that are equal also have equal hash codes.
     */
    override fun hashCode(): Int {
        var result = triggerChainId?.hashCode() ?: 0
        result = 31 * result + (eta?.hashCode() ?: 0)
        result = 31 * result + (etaDirection?.hashCode() ?: 0)
        result = 31 * result + (destination?.hashCode() ?: 0)
        return result
    }

    /**
     * Every toString call runs a full Moshi serialisation, so logging or string templates pay the
     * cost of a JSON encoding.
     */
    override fun toString(): String = toJson()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(triggerChainId)
        // The nullable Int and Destination each get a 0/1 presence flag written first, because a
        // Parcel has no null int. createFromParcel must read the fields and flags in exactly this
        // order.
        if (eta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(eta)
        }
        dest.writeString(etaDirection)
        if (destination == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Destination is written inline rather than through writeParcelable, so no class name
            // is stored and the reader must call Destination.CREATOR at this exact point.
            destination.writeToParcel(dest, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<TempoTrackingUpdate> {
        override fun newArray(size: Int): Array<TempoTrackingUpdate?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): TempoTrackingUpdate =
                TempoTrackingUpdate(parcel.readString(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readInt()
                        },
                        parcel.readString(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            Destination.CREATOR.createFromParcel(parcel)
                        })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TempoTrackingUpdate> = ParcelCreator()
    }
}
