/*
 * Keeps a polygon as an open ring of vertices. GeoJSON output appends the first vertex to close
 * the ring, GeoJSON input strips that closing vertex, and the parcel form is the vertex count
 * followed by each Point.
 */
package au.com.melmeren.model.geo

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.process.geo.json.GeoJsonAdapter
import au.com.melmeren.process.geo.json.GeoJsonType

/**
 * An area bounded by its vertices, in order; the ring closes back to the first vertex.
 */
data class Polygon(override var vertices: List<Point>) : Polygonal(vertices, DoubleArray(0)) {

    override val geometryType: String
        get() = GeometryType.POLYGON.typeName

    override fun getGeoJSONType(): GeoJsonType = GeoJsonType.Polygon

    /**
     * For vertices A, B, C, the single ring written is A, B, C, A. An empty list makes first()
     * throw NoSuchElementException.
     */
    override fun getGeoJSONCoordinates(geoJSONAdapter: GeoJsonAdapter): List<Any> =
        listOf((vertices + vertices.first()).map { GeoJsonAdapter.pointAdapter.fromPoint(it) })

    override fun setGeoJSONCoordinates(geoJSONGeometryObject: List<Any?>) {
        val ring = (geoJSONGeometryObject[0] as List<*>).map { GeoJsonAdapter.pointParser.parse(it as List<Any?>) }
        // Only the first ring, GeoJSON's outer boundary, is kept. A, B, C, A becomes A, B, C,
        // while a one-point ring stays as it is.
        vertices = if (ring.size > 1 && ring.first() == ring.last()) ring.dropLast(1) else ring
        // verticesSize was set from the constructor's list, so it is refreshed to the new count.
        verticesSize = vertices.size
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vertices.size)
        vertices.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Polygon> {
            // List(n) runs its builder in index order, so the Points come back in the order they
            // were written.
            override fun createFromParcel(inp: Parcel): Polygon =
                Polygon(List(inp.readInt()) { Point.CREATOR.createFromParcel(inp) })

            override fun newArray(size: Int): Array<Polygon?> = arrayOfNulls(size)
        }
    }
}
