package au.com.melmeren.model.geo

import au.com.melmeren.lang.BooleanHolder

interface IPolygonal {
    val vertices: List<Point>

    /**
     * Visits the vertices in order until the handler sets the stop flag.
     */
    fun enumerateVertices(handler: IVertexHandler)

    interface IVertexHandler {
        fun handleVertex(vertex: Point?, stop: BooleanHolder)
    }
}
