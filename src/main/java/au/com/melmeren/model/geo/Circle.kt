/*
 * Models a circle as a center Point and a radius, with value equality on both. For GeoJSON it is
 * exported as a Polygon approximated by 16 points on a sphere, where the radius is treated as
 * metres. The exact center and radius go in the metadata. Coordinates are ignored on input, so
 * reading a circle back depends on setGeoJSONMetadata.
 */
package au.com.melmeren.model.geo

import android.os.Parcelable

import au.com.melmeren.model.geo.json.IGeoJSONGeometry
import au.com.melmeren.process.geo.json.GeoJsonAdapter
import au.com.melmeren.process.geo.json.GeoJsonType

import com.squareup.moshi.JsonClass

import java.io.Serializable

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Circle @JvmOverloads constructor(var center: Point = Point(0.0, 0.0),
                  var radius: Double = 0.0) : Geometry, IGeoJSONGeometry, Serializable, Parcelable {

    constructor(latitude: Double, longitude: Double, radius: Double) : this(Point(latitude, longitude), radius)

    override val geometryType: String
        get() = GeometryType.CIRCLE.typeName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Circle) return false
        return center == other.center &&
                radius == other.radius
    }

    /**
     * Folds the radius bits by XORing the high and low 32-bit halves, then mixes in the center
     * hash with factor 31.
     */
    override fun hashCode(): Int {
        val temp = java.lang.Double.doubleToLongBits(radius)
        var result = (temp xor temp.ushr(32)).toInt()
        result = 31 * result + center.hashCode()
        return result
    }

    override fun toString(): String {
        return "Circle{radius=$radius, center=$center}"
    }

    /**
     * Spherical destination point, with the bearing in radians clockwise from north; e.g. 1000 m
     * gives an angular distance of about 0.000157 rad. The resulting longitude is not wrapped into
     * the -180..180 range.
     */
    private fun destination(startPoint: Point, bearing: Double, distanceInMetres: Double): Point {
        val startLatRad = Math.toRadians(startPoint.latitude)
        val startLngRad = Math.toRadians(startPoint.longitude)
        val angDist = distanceInMetres / EARTH_RADIUS_METERS
        val destLatRad = Math.asin(Math.sin(startLatRad) * Math.cos(angDist) + Math.cos(startLatRad) * Math.sin(angDist) * Math.cos(bearing))
        val destLngRad = startLngRad + atan2(Math.sin(bearing) * Math.sin(angDist) * cos(startLatRad), cos(angDist) - sin(startLatRad) * sin(destLatRad))
        val latitude = Math.toDegrees(destLatRad)
        val longitude = Math.toDegrees(destLngRad)
        return Point(latitude, longitude)
    }

    override fun getGeoJSONType(): GeoJsonType {
        return GeoJsonType.Polygon
    }

    override fun setGeoJSONCoordinates(geoJSONGeometryObject: List<Any?>) {
        return
    }

    override fun getGeoJSONCoordinates(geoJSONAdapter: GeoJsonAdapter): List<Any> {
        val coordinates = mutableListOf<Any>()
        var start: Point? = null
        // Sixteen bearings at π/8 (22.5°) steps, starting due north and turning clockwise.
        for (i in 0..15) {
            val bearing = i * Math.PI / 8
            val pt = destination(center, bearing, radius)
            coordinates.add(pt)
            if (i == 0) {
                start = pt
            }
        }
        if (start != null) {
            // Closes the ring with the first point, for 17 positions in all.
            coordinates.add(start)
        }

        // Wrapped in an outer list as the polygon's only ring.
        return listOf(coordinates.map { GeoJsonAdapter.pointAdapter.fromPoint(it as Point) })
    }

    override fun getGeoJSONMetadata(geoJSONAdapter: GeoJsonAdapter): Map<String, String> =
            mapOf("center" to "[${center.longitude},${center.latitude}]", "radius" to radius.toString())

    override fun setGeoJSONMetadata(metaData: Map<String, Any?>) {
        // An absent center falls back to the origin and is wrapped in a one-item list for toPoint.
        val center = metaData["center"] ?: Point(0.0, 0.0)
        this.center = GeoJsonAdapter.pointAdapter.toPoint(listOf(center))
        // The radius must be a Number; if it is missing, this cast fails.
        val radius = metaData["radius"] as Number
        this.radius = radius.toDouble()
    }

    companion object {
        private const val EARTH_RADIUS_METERS = 6.371E6
    }
}
