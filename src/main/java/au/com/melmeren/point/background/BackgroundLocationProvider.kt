package au.com.melmeren.point.background

import android.annotation.SuppressLint
import android.app.PendingIntent
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest

/**
 * Updates delivered, while the app is in the background, as broadcasts of [pendingIntent] to
 * LocationUpdatesReceiver, which hands them back through onLocationResult.
 */
class BackgroundLocationProvider(
    private val fusedClient: FusedLocationProviderClient,
    private val pendingIntent: PendingIntent,
    callback: LocationCallback
) : LocationProvider(callback) {
    override fun isBackground() = true

    @SuppressLint("MissingPermission")
    override fun request(request: LocationRequest) {
        fusedClient.requestLocationUpdates(request, pendingIntent)
    }

    override fun remove() {
        fusedClient.removeLocationUpdates(pendingIntent)
    }
}
