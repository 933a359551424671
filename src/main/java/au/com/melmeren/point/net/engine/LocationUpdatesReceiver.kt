package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationResult

/**
 * Receives the location updates that the platform delivers in the background and hands them to
 * the location engine while geo-triggering runs (the engine drops fixes at other times).
 */
class LocationUpdatesReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (EngineState.isRunning && LocationResult.hasResult(intent)) {
            LocationUpdateEngine.getInstance(context.applicationContext).onLocationResult(LocationResult.extractResult(intent)!!)
        }
    }
}
