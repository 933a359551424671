package au.com.melmeren.point.net.engine.user

/**
 * All possible combinations of user motion, location accuracy and fence distance.
 *
 * Each state encodes the following inputs:
 * - User state: stationary (<= 0.05 m/s) / walking (< 3 m/s) / driving (>= 3 m/s)
 * - Location access: high accuracy / low accuracy
 * - Motion override present: only relevant for stationary
 * - Distance from fence: unknown / within the close or far threshold
 * - (Optional) Hybrid GPS push fence: + timeout / + ok
 */
enum class MotionFenceState {
    /** Stationary (<= 0.05 m/s). High location access. No motion-based override. */
    STATIONARY_HIGH_ACCURACY,

    /** Walking (0.05-3 m/s). High location access. Unknown distance from fence. */
    WALKING_HIGH_ACCURACY_FENCE_UNKNOWN,

    /** Walking (0.05-3 m/s). High location access. Within close distance of fence. Hybrid GPS push fence timeout. */
    WALKING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_TIMEOUT,

    /** Walking (0.05-3 m/s). High location access. Within close distance of fence. Hybrid GPS push fence OK. */
    WALKING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_OK,

    /** Walking (0.05-3 m/s). High location access. Any other distance or hybrid GPS state. */
    WALKING_HIGH_ACCURACY_FENCE_OTHER,

    /** Walking (0.05-3 m/s). Low location access. Unknown distance from fence. */
    WALKING_LOW_ACCURACY_FENCE_UNKNOWN,

    /** Walking (0.05-3 m/s). Low location access. Within far distance of fence. */
    WALKING_LOW_ACCURACY_FENCE_FAR_AWAY,

    /** Driving / other high speed (>= 3 m/s). High location access. Unknown distance from fence. */
    DRIVING_HIGH_ACCURACY_FENCE_UNKNOWN,

    /** Driving (>= 3 m/s). High location access. Within far distance of fence. Hybrid GPS push fence timeout. */
    DRIVING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_TIMEOUT,

    /** Driving (>= 3 m/s). High location access. Within far distance of fence. Hybrid GPS push fence OK. */
    DRIVING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_OK,

    /** Driving (>= 3 m/s). High location access. Any other distance or hybrid GPS state. */
    DRIVING_HIGH_ACCURACY_FENCE_OTHER,

    /** Driving (>= 3 m/s). Low location access. Unknown distance from fence. */
    DRIVING_LOW_ACCURACY_FENCE_UNKNOWN,

    /** Driving (>= 3 m/s). Low location access. Within far distance of fence. */
    DRIVING_LOW_ACCURACY_FENCE_FAR_AWAY,

    /** Any state not covered by the above. */
    OTHER;

    companion object {
        /** Max speed (m/s) at which the user is classified as stationary. */
        const val MAX_STATIONARY_SPEED = 0.05
        /** Speed (m/s) from which the user is classified as driving instead of walking. */
        const val MAX_WALKING_SPEED = 3.0

        /**
         * Classifies the current [MotionFenceState] from raw sensor inputs and fence metadata.
         *
         * @param isHighAccuracy true if location access is high accuracy.
         * @param hasMotionOverride true if the fence is covered by a motion-based override.
         * @param speed last measured speed in m/s.
         * @param distance distance (m) from the current location to the fence.
         * @param closeDistance threshold (m) for "close" classification while walking.
         * @param farDistance threshold (m) for "far" classification, also used for "close" while driving.
         * @param isHybridGps true if the hybrid GPS push fence feature is enabled.
         * @param isGpsTimedOut true if the hybrid GPS push fence is currently timed out.
         */
        @JvmStatic
        fun classify(
            isHighAccuracy: Boolean,
            hasMotionOverride: Boolean,
            speed: Double,
            distance: Double,
            closeDistance: Double,
            farDistance: Double,
            isHybridGps: Boolean,
            isGpsTimedOut: Boolean
        ): MotionFenceState {
            // NaN fails every comparison, so it counts as stationary and never as walking or
            // driving. Negative speeds are also stationary. The three flags split all speeds: 0.05
            // is stationary, 0.06 walking and 3.0 driving.
            val isStationary = speed <= MAX_STATIONARY_SPEED || speed.isNaN()
            val isWalking = speed > MAX_STATIONARY_SPEED && speed < MAX_WALKING_SPEED
            val isDriving = speed >= MAX_WALKING_SPEED

            // Stationary + high accuracy + no motion override
            if (isStationary && isHighAccuracy && !hasMotionOverride) {
                // Stationary with low accuracy or a motion override matches no branch below and
                // ends at OTHER.
                return STATIONARY_HIGH_ACCURACY
            }

            // Walking + high accuracy
            if (isWalking && isHighAccuracy) {
                return when {
                    // Unknown distance is checked first so the threshold comparisons below never
                    // see it.
                    DistanceChecks.isUnknownDistance(distance) -> WALKING_HIGH_ACCURACY_FENCE_UNKNOWN
                    // Thresholds are inclusive, so a distance equal to closeDistance counts as
                    // close. A close fence with hybrid GPS disabled falls through to FENCE_OTHER.
                    distance <= closeDistance && isHybridGps && isGpsTimedOut -> {
                        WALKING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_TIMEOUT
                    }
                    distance <= closeDistance && isHybridGps && !isGpsTimedOut -> {
                        WALKING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_OK
                    }
                    else -> WALKING_HIGH_ACCURACY_FENCE_OTHER
                }
            }

            // Walking + low accuracy
            if (isWalking && !isHighAccuracy) {
                return when {
                    DistanceChecks.isUnknownDistance(distance) -> WALKING_LOW_ACCURACY_FENCE_UNKNOWN
                    // Low accuracy ignores the hybrid GPS flags. A fence beyond farDistance gives
                    // OTHER, not a walking state.
                    distance <= farDistance -> WALKING_LOW_ACCURACY_FENCE_FAR_AWAY
                    else -> OTHER
                }
            }

            // Driving + high accuracy
            if (isDriving && isHighAccuracy) {
                return when {
                    DistanceChecks.isUnknownDistance(distance) -> DRIVING_HIGH_ACCURACY_FENCE_UNKNOWN
                    // While driving, farDistance serves as the close threshold. With closeDistance
                    // 50 and farDistance 500, a fence 300 m away counts as close here but not
                    // while walking.
                    distance <= farDistance && isHybridGps && isGpsTimedOut -> {
                        DRIVING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_TIMEOUT
                    }
                    distance <= farDistance && isHybridGps && !isGpsTimedOut -> {
                        DRIVING_HIGH_ACCURACY_FENCE_CLOSE_HYBRID_GPS_OK
                    }
                    else -> DRIVING_HIGH_ACCURACY_FENCE_OTHER
                }
            }

            // Driving + low accuracy
            if (isDriving && !isHighAccuracy) {
                return when {
                    DistanceChecks.isUnknownDistance(distance) -> DRIVING_LOW_ACCURACY_FENCE_UNKNOWN
                    distance <= farDistance -> DRIVING_LOW_ACCURACY_FENCE_FAR_AWAY
                    else -> OTHER
                }
            }

            // Reached only for stationary speeds with low accuracy or a motion override, since
            // every walking and driving speed returned above.
            return OTHER
        }
    }
}
