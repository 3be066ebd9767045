/*
 * Holds a zone's id, name and string-to-string custom data, and can be carried as JSON through
 * Moshi or between Android components in a Parcel. writeToParcel and the private creator must
 * agree on field order: id as a Serializable, then name, then the map size followed by each key
 * and value string.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap
import java.util.UUID

@JsonClass(generateAdapter = true)
public data class NotificationZoneInfo(
    public val id: UUID,
    public val name: String,
    public val customData: Map<String, String>
) : Parcelable {

    /**
     * Zero means the parcel contents include no file descriptors.
     */
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeSerializable(id)    // UUID
            writeString(name)
            writeInt(customData.size) // In order to write the map to the parcel we need to know its size
            customData.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        }
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<NotificationZoneInfo> = NotificationZoneInfoCreator()
    }

    private class NotificationZoneInfoCreator: Parcelable.Creator<NotificationZoneInfo> {

        override fun createFromParcel(parcel: Parcel): NotificationZoneInfo {
            return parcel.run {
                val id: UUID = readSerializable() as UUID
                val name: String = readString()
                val customDataSize: Int  = readInt()
                // Sized from the written count and insertion-ordered, so entries come back in the
                // order they were written.
                val customDataMap = LinkedHashMap<String, String>(customDataSize)
                for (i in 0 until customDataSize) {
                    // The index expression is evaluated before the assigned value, so the first
                    // string read becomes the key, as in the write loop.
                    customDataMap[readString()] = readString()
                }
                NotificationZoneInfo(id, name, customDataMap)
            }
        }

        override fun newArray(size: Int): Array<NotificationZoneInfo?> {
            return arrayOfNulls(size)
        }
    }
}
