/*
 * Models a latitude/longitude rectangle stored only as its north-east and south-west corners. The
 * four edge values and the other two corners are derived from those points, and they throw when a
 * needed corner is null. The edge values are left out of Moshi JSON, so JSON holds just the two
 * corners. For GeoJSON the box is a Polygon whose single closed ring follows the vertices order,
 * and setGeoJSONCoordinates reads the corners back from the same positions.
 */
package au.com.melmeren.model.geo

import android.os.Parcelable

import au.com.melmeren.lang.BooleanHolder
import au.com.melmeren.model.geo.json.IGeoJSONGeometry
import au.com.melmeren.process.geo.json.GeoJsonAdapter
import au.com.melmeren.process.geo.json.GeoJsonType

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class BoundingBox(var northEast: Point?, var southWest: Point?)
    : Geometry, Cloneable, IGeoJSONGeometry, Parcelable {

    /**
     * Builds NE from (north, east) and SW from (south, west); with all defaults both corners sit
     * at 0,0.
     */
    @JvmOverloads
    constructor(north: Double = 0.0, east: Double = 0.0, south: Double = 0.0, west: Double = 0.0) : this(
            Point(north, east), Point(south, west))

    override val geometryType: String
        get() = GeometryType.BOUNDING_BOX.typeName

    @Json(ignore = true)
    var south: Double
        get() = southWest?.latitude ?: throw NullPointerException()
        set(value) {
            // Edge setters change the corner Point in place, so any other holder of that Point
            // sees the change; a null corner throws.
            southWest!!.latitude = value
        }

    @Json(ignore = true)
    var east: Double
        get() = northEast?.longitude ?: throw NullPointerException()
        set(value) {
            northEast!!.longitude = value
        }

    @Json(ignore = true)
    var north: Double
        get() = northEast?.latitude ?: throw NullPointerException()
        set(value) {
            northEast!!.latitude = value
        }

    @Json(ignore = true)
    var west: Double
        get() = southWest?.longitude ?: throw NullPointerException()
        set(value) {
            southWest!!.longitude = value
        }

    /**
     * A new Point on each call, taking its latitude from NE and its longitude from SW.
     */
    val northWest: Point
        get() {
            val n = northEast?.latitude ?: throw NullPointerException()
            val w = southWest?.longitude ?: throw NullPointerException()
            return Point(n, w)
        }

    val southEast: Point
        get() {
            val s = southWest?.latitude ?: throw NullPointerException()
            val e = northEast?.longitude ?: throw NullPointerException()
            return Point(s, e)
        }

    /**
     * Order is NW, NE, SE, SW; e.g. north 1, east 2, south 0, west 0 gives (1,0), (1,2), (0,2),
     * (0,0).
     */
    val vertices: List<Point?>
        get() {
            val list = ArrayList<Point?>()
            list.add(northWest)
            list.add(northEast)
            list.add(southEast)
            list.add(southWest)
            return list
        }

    fun enumerateVertices(handler: IPolygonal.IVertexHandler) {
        // The handler can set stop to end early; it is checked after the call, so the vertex that
        // sets it is still handled.
        val stop = BooleanHolder(false)
        for (vertex in vertices) {
            handler.handleVertex(vertex, stop)
            if (stop.value)
                break
        }
    }

    /**
     * Clones each corner rather than sharing it, and throws if either corner is null.
     */
    public override fun clone(): Any {
        return BoundingBox(
                northEast = northEast!!.clone() as Point, southWest = southWest!!.clone() as Point)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBox) return false
        if (northEast != other.northEast) return false
        return southWest == other.southWest
    }

    override fun hashCode(): Int {
        var result = northEast?.hashCode() ?: 0
        result = 31 * result + (southWest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BoundingBox{northEast=$northEast, southWest=$southWest}"
    }

    override fun getGeoJSONType(): GeoJsonType {
        return GeoJsonType.Polygon
    }

    /**
     * Takes the first ring and uses position 1 as NE and position 3 as SW, which matches the NW,
     * NE, SE, SW order getGeoJSONCoordinates writes; the other positions are ignored.
     */
    override fun setGeoJSONCoordinates(geoJSONGeometryObject: List<Any?>) {
        this.northEast = GeoJsonAdapter.pointAdapter.toPoint(
                (geoJSONGeometryObject[0] as List<*>)[1] as List<Any?>)
        this.southWest = GeoJsonAdapter.pointAdapter.toPoint(
                (geoJSONGeometryObject[0] as List<*>)[3] as List<Any?>)
    }

    /**
     * Repeats the first vertex to close the ring (five positions) and wraps it as the only ring.
     */
    override fun getGeoJSONCoordinates(geoJSONAdapter: GeoJsonAdapter): List<Any> =
            listOf((vertices + vertices.first()).map { GeoJsonAdapter.pointAdapter.fromPoint(it!!) })

    override fun getGeoJSONMetadata(geoJSONAdapter: GeoJsonAdapter): Map<String, String> =
            emptyMap()

    /**
     * Nothing to restore, since getGeoJSONMetadata writes no entries.
     */
    override fun setGeoJSONMetadata(metaData: Map<String, Any?>) {
    }
}
