package au.com.melmeren.model.geo

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * An object that represents a geographical point i.e. a location on the Earth's surface.
 *
 * This is a location of a user in latitude and longitude format.
 */
@JsonClass(generateAdapter = true)
class DevicePoint(
  val latitude: Double = 0.0,
  longitude: Double = 0.0,
  val geometryType: String = GeometryType.POINT.typeName,
) : Serializable {

  /**
   * A longitude of exactly 360 is kept as 360 degrees; any other longitude is stored as the
   * value mod 360.
   */
  val longitude = if (longitude != 360.0) longitude % 360 else 360.0
}
