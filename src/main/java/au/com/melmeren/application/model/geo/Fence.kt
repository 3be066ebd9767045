package au.com.melmeren.application.model.geo

import au.com.melmeren.model.TimestampedEntity
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.ObjectType
import au.com.melmeren.util.id.IdGenerator
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

/**
 * <p>Represents a geofencing area to be monitored for a device's location.</p>
 *
 * <p>Each fence is associated to an Application object via its applicationId property.
 * It also contains a designated [Geometry] object representing the spatial area for monitoring.</p>
 *
 * @param name the name of the fence instance.
 * @param description the description of the instance. is empty by default.
 * @param color the color of the instance. is empty by default.
 * @param applicationId ID of the associated application.
 * @param accuracy [Accuracy] value for the fence. By default has 'HIGH' accuracy.
 * @param id ID of the instance.
 * @param geometry designated [Geometry] object for the instance.
 * @param lastUpdateTime optional parameter representing timestamp of the last update on the instance.
 * @param creationTime timestamp of creation.
 *
 * @see TimestampedEntity
 * @see ISpatialObject
 * @see Serializable
 */
@JsonClass(generateAdapter = true)
data class Fence @JvmOverloads constructor(var name: String,
                 var description: String = "",
                 var color: String = "",
                 var applicationId: String = "",
                 var accuracy: Accuracy = Accuracy.High,
                 override val id: String = IdGenerator().generate(),
                 override var geometry: Geometry,
                 override val lastUpdateTime: Date = Date(),
                 override val creationTime: Date = Date()
) : TimestampedEntity<Any>(id, creationTime), ISpatialObject, Serializable {

  // object type name of this spatial object
  private val objectType = ObjectType.FENCE.obName
}
