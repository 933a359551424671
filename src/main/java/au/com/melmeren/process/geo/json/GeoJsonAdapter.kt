package au.com.melmeren.process.geo.json

import au.com.melmeren.model.geo.Point

/**
 * Converts between GeoJSON positions ([longitude, latitude]) and [Point]s.
 */
class GeoJsonAdapter {

    class PointAdapter {
        /**
         * Reads a position. A one-element list is unwrapped, and its element may be a position,
         * a Point or a map with latitude and longitude.
         */
        fun toPoint(coords: List<Any?>): Point {
            if (coords.size == 1) {
                return when (val only = coords[0]) {
                    is Point -> only
                    is List<*> -> toPoint(only)
                    is Map<*, *> -> Point((only["latitude"] as Number).toDouble(), (only["longitude"] as Number).toDouble())
                    else -> throw IllegalArgumentException("Not a GeoJSON position: $coords")
                }
            }
            return Point((coords[1] as Number).toDouble(), (coords[0] as Number).toDouble())
        }

        fun fromPoint(point: Point): List<Double> = listOf(point.longitude, point.latitude)
    }

    class PointParser {
        fun parse(coords: List<Any?>): Point = pointAdapter.toPoint(coords)
    }

    companion object {
        val pointAdapter = PointAdapter()
        val pointParser = PointParser()
    }
}
