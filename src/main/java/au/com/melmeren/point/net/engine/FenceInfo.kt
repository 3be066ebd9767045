/*
 * Parcelable fence record with nullable id, name, application id, geometry and description.
 * @Parcelize generates the parcel code, and toString prints the fields, quoting the string values
 * in single quotes.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcelable
import au.com.melmeren.model.geo.Geometry
import kotlinx.parcelize.Parcelize

@Parcelize
data class FenceInfo (val id: String?, val name: String?, val applicationId: String?, val geometry: Geometry?, val description: String?) : Parcelable {

    override fun toString(): String {
        return "FenceInfo{" +
                "geometry=" + geometry +
                ", id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", applicationId='" + applicationId + '\''.toString() +
                '}'.toString()
    }

}
