package au.com.melmeren.point.net.engine.user

/**
 * Distances to fences, in metres; NaN stands for unknown, as while no rules are held.
 */
object DistanceChecks {
    fun isUnknownDistance(distance: Double): Boolean = distance.isNaN()
}
