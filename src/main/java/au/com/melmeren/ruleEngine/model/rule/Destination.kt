/*
 * Carries a named place with an optional address, an identifier and a geographic Point, and can
 * cross Android components as a Parcelable or be written as Java-serialized or JSON data. The
 * Parcel is written by writeToParcel and rebuilt by ParcelCreator, so both must use the same field
 * order. toString returns the Moshi JSON form.
 */
package au.com.melmeren.ruleEngine.model.rule

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.model.geo.Point
import au.com.melmeren.point.data.MoshiProvider
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class Destination(val name: String, val address: String?, val destinationId: String, val location: Point) :
    Parcelable, Serializable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(destinationId)
        // The order here is name, address, destinationId, then the Point's own fields, which is
        // the order createFromParcel reads them back; changing one side alone misaligns every
        // later field.
        location.writeToParcel(parcel, flags)
    }

    class ParcelCreator : Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination {
            return Destination(
                parcel.readString() as String,
                parcel.readString(),
                parcel.readString() as String,
                Point(parcel)
            )
        }

        override fun newArray(size: Int): Array<Destination?> {
            return arrayOfNulls(size)
        }
    }

    fun toJson(): String {
        val jsonAdapter = MoshiProvider.getMoshi().adapter(Destination::class.java)
        return jsonAdapter.toJson(this)
    }

    override fun toString(): String {
        return toJson()
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android's Parcelable machinery
         * finds the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = ParcelCreator()
    }

}
