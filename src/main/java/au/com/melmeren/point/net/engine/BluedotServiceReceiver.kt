/*
 * Passes on errors from service broadcasts. Only broadcasts with the service action and an
 * attached error reach onBluedotServiceError; other actions, or a missing extra, are ignored.
 */
package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class BluedotServiceReceiver : BroadcastReceiver() {

    companion object {
        const val ACTION_BLUEDOT_SERVICE = "io.bluedot.point.SERVICE"
        const val EXTRA_SERVICE_ERROR = "serviceError"
    }

    override fun onReceive(context: Context, intent: Intent) {

        if (intent.action == ACTION_BLUEDOT_SERVICE) {
            intent.getParcelableExtra<BDError>(EXTRA_SERVICE_ERROR)?.also {
                onBluedotServiceError(it, context)
            }
        }

    }

    abstract fun onBluedotServiceError(error: BDError, context: Context)
}
