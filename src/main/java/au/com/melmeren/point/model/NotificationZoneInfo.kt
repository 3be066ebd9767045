/*
 * Holds a zone's id, name and string-to-string custom data as an immutable value whose equality
 * covers all three fields.
 */
package au.com.melmeren.point.model

import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * equals compares map contents rather than identity, and hashCode combines the same three fields
 * with the multiplier 31, so equal instances always hash alike.
 */
@JsonClass(generateAdapter = true)
class NotificationZoneInfo(
    val id: UUID,
    val name: String,
    val customData: Map<String, String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationZoneInfo) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (customData != other.customData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + customData.hashCode()
        return result
    }

    override fun toString(): String {
        return "NotificationZoneInfo(id=$id, name=$name, customData=$customData)"
    }
}
