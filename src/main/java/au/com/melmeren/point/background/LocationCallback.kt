package au.com.melmeren.point.background

import android.location.Location

/**
 * Receives each fix that a [LocationProvider] delivers.
 */
fun interface LocationCallback {
    fun onLocation(location: Location)
}
