package au.com.melmeren.point.net.engine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate

/**
 * This class is responsible for receiving the Tempo tracking updates broadcast with [ACTION_TEMPO].
 *
 * This is an abstract class, so the user must provide an implementation of this class.
 *
 * The user must implement the following methods.
 *
 * 1. [onTempoTrackingUpdate] -> Called with each tracking update.
 * 2. [tempoStoppedWithError] -> Called when Tempo stopped with an error.
 */

@Suppress("unused")
abstract class TempoTrackingReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Action of the broadcast that carries the tracking update.
         * Type [String].
         */
        const val ACTION_TEMPO = "io.bluedot.point.TEMPO"
        /**
         * Extra key of the tracking data. On the receiver, it will used in [getParcelableExtra] call on [Intent].
         * Type [TempoTrackingUpdate].
         */
        const val EXTRA_TEMPO_TRACKING = "tempoTracking"
        /**
         * Extra key of the error. On the receiver, it will used in [getParcelableExtra] call on [Intent].
         * Type [BDError].
         */
        const val EXTRA_TEMPO_ERROR = "tempoError"
    }

    /**
     * A convenience implementation of the [BroadcastReceiver.onReceive]. Calls the [onTempoTrackingUpdate]
     * and [tempoStoppedWithError] callbacks.
     *
     * @see [BroadcastReceiver.onReceive]
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Intents with any other action are ignored without a callback.
        if (intent.action == ACTION_TEMPO) {
            // The tracking extra wins. If an intent carries both extras, only
            // onTempoTrackingUpdate runs and the error is never reported.
            when {
                intent.hasExtra(EXTRA_TEMPO_TRACKING) -> {
                    // The untyped getParcelableExtra is deprecated from API 33, but the typed
                    // overload is unavailable on older versions.
                    @Suppress("DEPRECATION")
                    val update: TempoTrackingUpdate? = intent.getParcelableExtra(EXTRA_TEMPO_TRACKING)
                    // A null value stored under the key produces no callback, even though the key
                    // is present.
                    update?.let { this.onTempoTrackingUpdate(it, context) }
                }
                intent.hasExtra(EXTRA_TEMPO_ERROR) -> {
                    @Suppress("DEPRECATION")
                    val error: BDError? = intent.getParcelableExtra(EXTRA_TEMPO_ERROR)
                    // The same applies to a null error, which produces no callback.
                    error?.let { this.tempoStoppedWithError(it, context) }
                }
            }
        }
    }

    /**
     * Override this method to receive the tracking updates
     * @param tempoTrackingUpdate contains tracking data
     * @param context [Context] the receiver is running in
     */
    abstract fun onTempoTrackingUpdate(tempoTrackingUpdate: TempoTrackingUpdate, context: Context)

    /**
     * Callback when Tempo stops with an error.
     * @param error reason Tempo stopped
     * @param context [Context] the receiver is running in
     */
    abstract fun tempoStoppedWithError(error: BDError, context: Context)
}
