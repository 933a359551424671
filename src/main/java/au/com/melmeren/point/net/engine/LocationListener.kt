package au.com.melmeren.point.net.engine

import android.location.Location

/**
 * Receives each location fix that the engine accepts.
 */
fun interface LocationListener {
    fun onLocationChanged(location: Location)
}
