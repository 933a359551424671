/*
 * Reads device state for the service: notification and location permission levels, battery
 * percentage, a connected-network WorkManager constraint and SDK-dependent PendingIntent flags.
 * BDError values are delivered on two paths, a local broadcast carrying the error under
 * "bluedot_error" and a package-scoped broadcast to the app's BluedotServiceReceiver. Each method
 * takes what it needs per call, and the object's one piece of state is the version parsed when it
 * is first used.
 */
package au.com.melmeren.point

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.location.LocationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Constraints
import androidx.work.NetworkType
import au.com.melmeren.point.net.engine.BDError
import au.com.melmeren.point.net.engine.BluedotServiceReceiver
import au.com.melmeren.point.net.engine.LocationPermission
import au.com.melmeren.point.net.engine.NotificationPermission
import au.com.melmeren.util.Version

internal object DeviceStatusHelper {

/**
 * "17.3.0" splits into [17, 3, 0], which become the major, minor and patch arguments; a string
 * with fewer than three parts would fail here.
 */
private val version: Version = "17.3.0".split('.').map { it.toInt() }.let {
    Version(it[0], it[1], it[2])
}

@JvmStatic fun getNotificationPermission(context: Context): NotificationPermission =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        NotificationPermission.AUTHORIZED
    } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
        NotificationPermission.DENIED
    } else {
        NotificationPermission.AUTHORIZED
    }

@JvmStatic fun getBatteryLevel(context: Context): Int {
    // A null receiver returns the last sticky battery intent without registering anything; if
    // there is none, the result is -1.
    val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    return intent?.let { batteryIntent ->
        val level: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale: Int = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

        // Dividing by a Float keeps the fraction: level 45 with scale 100 gives 0.45 × 100 = 45,
        // where integer division would give 0.
        return@let (level / scale.toFloat() * 100).toInt()
    } ?: -1
}


/**
 * Only fine location is checked, so a grant of coarse location alone yields false.
 */
@JvmStatic fun hasFineLocationPermission(context: Context)  =
    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED


@JvmStatic fun getLocationPermission(context: Context): LocationPermission {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    // Order matters: location services turned off give RESTRICTED even when every permission is
    // granted, and a missing fine grant gives DENIED before background access is looked at.
    return if(!LocationManagerCompat.isLocationEnabled(locationManager)) {
        LocationPermission.RESTRICTED
    } else if(ActivityCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
        LocationPermission.DENIED
    } else if(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        LocationPermission.WHILE_USING
    } else {
        LocationPermission.ALWAYS
    }
}

/**
 * Work using these constraints runs only while a network connection is present; a new Constraints
 * object is built on each call.
 */
@JvmStatic fun getNetworkConstraints(): Constraints =
    Constraints.Builder()
        .setRequiredNetworkType(NetworkType.CONNECTED)
        .build()

/**
 * For item "zone" the message is "Error - No zone found"; it is sent as a fatal authentication
 * error on both paths and also returned to the caller.
 */
@JvmStatic fun broadcastNotFoundError(item: String, context: Context): String {
    val error: String = "Error - No $item found"
    // Receivers match on this action and the "bluedot_error" extra key. The local broadcast stays
    // within this app's process; sendToApp hands the error on to the app's receivers.
    val errorIntent = Intent("bluedot_point_service_error")
    errorIntent.putExtra("bluedot_error", BDAuthenticationError(error))
    LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent)
    sendToApp(BDAuthenticationError(error), context)

    return error
}

/**
 * Sends the caller's error unchanged on the same two paths as broadcastNotFoundError.
 */
@JvmStatic fun broadcastError(error: BDError,context: Context){
    val errorIntent = Intent("bluedot_point_service_error")
    errorIntent.putExtra("bluedot_error", error)
    LocalBroadcastManager.getInstance(context).sendBroadcast(errorIntent)
    sendToApp(error, context)
}

/**
 * Hands the error on to the app's BluedotServiceReceiver, which local broadcasts do not reach.
 */
private fun sendToApp(error: BDError, context: Context) = context.sendBroadcast(
    Intent(BluedotServiceReceiver.ACTION_BLUEDOT_SERVICE).setPackage(context.packageName)
        .putExtra(BluedotServiceReceiver.EXTRA_SERVICE_ERROR, error))

/**
 * Returns FLAG_UPDATE_CURRENT below API 31, otherwise FLAG_MUTABLE or FLAG_IMMUTABLE depending on [mutable].
*/
@JvmStatic fun getPendingIntentFlags(mutable :Boolean): Int = when {
    // From API 31 a PendingIntent must declare its mutability, so FLAG_UPDATE_CURRENT is not
    // included on those versions.
    Build.VERSION.SDK_INT < Build.VERSION_CODES.S  -> PendingIntent.FLAG_UPDATE_CURRENT
    mutable -> PendingIntent.FLAG_MUTABLE
    else -> PendingIntent.FLAG_IMMUTABLE
}

/**
 * Returns the one Version parsed at initialisation; it is not parsed again on each call.
 */
@JvmStatic fun getVersion(): Version = version
}
