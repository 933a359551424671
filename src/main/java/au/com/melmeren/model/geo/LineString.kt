/*
 * Models an ordered, non-empty list of Points and converts it to and from GeoJSON coordinates and
 * Android Parcels. The constructor and setGeoJSONCoordinates both reject an empty list and keep
 * verticesSize equal to the list's size. writeToParcel and CREATOR form a pair: writeToParcel
 * writes a count and then each Point in order, and CREATOR reads them back in the same order.
 */
package au.com.melmeren.model.geo

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.process.geo.json.GeoJsonAdapter
import au.com.melmeren.process.geo.json.GeoJsonType
import com.squareup.moshi.JsonClass

/** A geometry that represents a directional series of points strung together by 1d line segments */
@JsonClass(generateAdapter = true)
data class LineString(override var vertices: List<Point>) : Polygonal(vertices, DoubleArray(0)), Parcelable {
    /**
     * An empty list fails here with this message instead of inside first().
     */
    init {
        require(vertices.isNotEmpty()) { "Linestring can't have 0 vertices" }
        verticesSize = vertices.size
    }

    /**
     * Get the start of the linestring
     */
    val start: Point get() = vertices.first()

    /**
     * Get the end of the linestring
     */
    val end: Point get() = vertices.last()

    override fun getGeoJSONCoordinates(geoJSONAdapter: GeoJsonAdapter): List<Any> {
        return vertices.map { GeoJsonAdapter.pointAdapter.fromPoint(it) }
    }

    override fun getGeoJSONType(): GeoJsonType {
        return GeoJsonType.LineString
    }

    override val geometryType: String
        get() = GeometryType.LINE_STRING.typeName

    override fun setGeoJSONCoordinates(geoJSONGeometryObject: List<Any>) {
        require(geoJSONGeometryObject.isNotEmpty()) { "Linestring can't have 0 vertices" }
        vertices = geoJSONGeometryObject.map {
            // Each GeoJSON position must be a two-item list. A non-list element throws
            // ClassCastException here and any other length throws IllegalArgumentException. Both
            // happen inside map, before vertices is reassigned, so a failed call leaves the old
            // vertices and verticesSize in place.
            val coordinates = it as List<Any>
            require(coordinates.size == 2) { "coordinates must contain exactly 2 items" }

            return@map GeoJsonAdapter.pointParser.parse(coordinates)
        }
        verticesSize = vertices.size
    }

    override fun toString(): String {
        return "LineString{vertices=${vertices}}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count must come first because createFromParcel reads it to size the list; a count of
        // 0 makes LineString's init check throw.
        parcel.writeInt(vertices.size)
        vertices.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LineString> {
            override fun createFromParcel(inp: Parcel): LineString {
                val vertices = List(inp.readInt()) {
                    Point.CREATOR.createFromParcel(inp)
                }

                return LineString(vertices)
            }

            override fun newArray(size: Int): Array<LineString?> {
                return arrayOfNulls(size)
            }
        }
    }
}
