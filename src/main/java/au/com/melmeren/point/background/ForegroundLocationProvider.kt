/*
 * Feeds fused-location updates into LocationProvider while the app is in the foreground. The same
 * callback object is passed to both request and remove, and it forwards each LocationResult to
 * onLocationResult.
 */
package au.com.melmeren.point.background

import android.annotation.SuppressLint
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

/**
 * Updates delivered to a callback on the main thread while the app runs in the foreground.
 */
class ForegroundLocationProvider(
    private val fusedClient: FusedLocationProviderClient,
    callback: LocationCallback
) : LocationProvider(callback) {
    /**
     * Kept in a field because removeLocationUpdates matches the callback instance given to
     * requestLocationUpdates; a new object would not stop the updates.
     */
    private val gmsCallback = object : com.google.android.gms.location.LocationCallback() {
        override fun onLocationResult(result: LocationResult) = this@ForegroundLocationProvider.onLocationResult(result)
    }

    override fun isBackground() = false

    @SuppressLint("MissingPermission")
    override fun request(request: LocationRequest) {
        fusedClient.requestLocationUpdates(request, gmsCallback, Looper.getMainLooper())
    }

    override fun remove() {
        fusedClient.removeLocationUpdates(gmsCallback)
    }
}
