package au.com.melmeren.model.geo

/**
 * A device position as reported in a crash log.
 */
class Location {
    var accuracy: Float = 0f
    var point: Point? = null
    var altitude: Double = 0.0
}
