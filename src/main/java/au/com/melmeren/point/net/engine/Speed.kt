package au.com.melmeren.point.net.engine

import com.squareup.moshi.JsonClass

/**
 * A speed in metres per second with its accuracy; NaN when unknown, -1 for an unknown accuracy.
 */
@JsonClass(generateAdapter = true)
data class Speed(val magnitude: Float = Float.NaN, val accuracy: Float = -1f)
