package au.com.melmeren.process.geo.json

/**
 * The GeoJSON geometry types, named as GeoJSON's "type" member spells them.
 */
enum class GeoJsonType {
    Point,
    LineString,
    Polygon
}
