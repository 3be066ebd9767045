/*
 * Holds the device's platform name, OS release and model. Each field defaults from the running
 * Android build, so it can be built with no arguments. It is passed between Android components as
 * a Parcel and turned into JSON by the generated Moshi adapter.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.DeviceConstants
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceInfo(
    val os: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE,
    val deviceType: String = DeviceConstants.DEVICE_MODEL
) : Parcelable {

    override fun describeContents(): Int{ return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(os)
        out.writeString(osVersion)
        out.writeString(deviceType)
    }

    class ParcelCreator : Parcelable.Creator<DeviceInfo> {
        /**
         * Reads the strings in the same order that writeToParcel wrote them. Changing one order
         * without the other would swap fields.
         */
        override fun createFromParcel(parcel: Parcel) = DeviceInfo(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<DeviceInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator()
    }
}
