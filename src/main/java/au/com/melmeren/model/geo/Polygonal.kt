/*
 * Base for vertex-based geometries. It holds the vertex list and a count, walks the vertices with
 * one stop flag per walk, and has no GeoJSON metadata to read or write.
 */
package au.com.melmeren.model.geo

import android.os.Parcelable
import au.com.melmeren.lang.BooleanHolder
import au.com.melmeren.model.geo.json.IGeoJSONGeometry
import au.com.melmeren.process.geo.json.GeoJsonAdapter

/**
 * A geometry made of vertices. [bounds] is a cache that subclasses may fill; it may be empty.
 */
abstract class Polygonal(vertices: List<Point>, protected val bounds: DoubleArray) :
    Geometry, IGeoJSONGeometry, IPolygonal, Parcelable {

    override var vertices: List<Point> = vertices

    /**
     * Set from the constructor's list only. Assigning vertices later leaves it unchanged unless a
     * subclass updates it.
     */
    var verticesSize: Int = vertices.size

    override fun enumerateVertices(handler: IPolygonal.IVertexHandler) {
        val stop = BooleanHolder(false)
        for (vertex in vertices) {
            // The flag is checked after each call, so the vertex that sets it is still handled,
            // but none after it.
            handler.handleVertex(vertex, stop)
            if (stop.value) break
        }
    }

    override fun getGeoJSONMetadata(geoJSONAdapter: GeoJsonAdapter): Map<String, String> = emptyMap()

    override fun setGeoJSONMetadata(metaData: Map<String, Any?>) {
    }
}
