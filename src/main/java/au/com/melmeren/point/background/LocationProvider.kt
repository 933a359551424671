package au.com.melmeren.point.background

import android.location.Location
import au.com.melmeren.point.Procedure
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult

/**
 * Requests location updates from the fused location client and hands each fix to a
 * [LocationCallback].
 */
abstract class LocationProvider(private val callback: LocationCallback) {
    @Volatile
    private var running = false

    /** Asks for updates as [request] describes; throws SecurityException without permission. */
    fun requestLocationUpdates(request: LocationRequest.Builder) {
        request(request.build())
        running = true
    }

    /** Stops the updates, then runs [onStopped]. */
    fun stopLocationUpdates(onStopped: Procedure?) {
        if (running) remove()
        running = false
        onStopped?.invoke()
    }

    fun isRunning(): Boolean = running

    abstract fun isBackground(): Boolean

    /** Stops the updates and lets go of the client, then runs [onReleased]. */
    fun release(onReleased: () -> Unit) = stopLocationUpdates { onReleased() }

    /** Hands each fix of [result], oldest first, to the callback. */
    fun onLocationResult(result: LocationResult) = result.locations.forEach { deliver(it) }

    protected fun deliver(location: Location) = callback.onLocation(location)

    protected abstract fun request(request: LocationRequest)

    protected abstract fun remove()
}
