package au.com.melmeren.point.net.engine

import android.app.Service
import android.content.Context
import android.content.Intent
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import java.util.UUID

/**
 * The SDK's one running instance: its install reference and state, the foreground service while
 * one runs, and the chat assistant once the chat settings are known.
 */
class ServiceManagerWorker private constructor(private val context: Context) {
    private val prefs = context.getSharedPreferences("point_service_manager", Context.MODE_PRIVATE)

    /** The running foreground service, or null. */
    @Volatile
    var service: Service? = null

    @Volatile
    private var started = false

    @Volatile
    private var stopping = false

    @Volatile
    private var pendingError: BDError? = null

    /** This installation's reference, a UUID created once and kept. */
    fun getInstallRef(): String = prefs.getString("install_ref", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("install_ref", it).apply() }

    fun getActiveWorker(): Service? = service

    fun isStarted() = started

    fun isStopping() = stopping

    fun getPendingError() = pendingError

    /** The chat assistant, once the config refresh has given the chat URL and key. */
    val brainAI: BrainAI?
        get() = AppConfig(context).let { if (it.chatApiUrl.isNullOrEmpty() || it.chatApiKey.isNullOrEmpty()) null else BrainAI.getInstance(context) }

    /** Hands the server's answer to a Tempo update on to the app's TempoTrackingReceiver. */
    fun processTempoTrackingUpdate(update: TempoTrackingUpdate, slimUpdate: Boolean) {
        DebugLog.log("Tempo tracking update (slim=$slimUpdate): $update", context)
        context.sendBroadcast(Intent(TempoTrackingReceiver.ACTION_TEMPO).setPackage(context.packageName)
            .putExtra(TempoTrackingReceiver.EXTRA_TEMPO_TRACKING, update))
    }

    companion object {
        @Volatile
        private var instance: ServiceManagerWorker? = null

        /** The one instance; the first call needs a context. */
        @JvmStatic
        fun getInstance(context: Context?): ServiceManagerWorker = instance ?: synchronized(this) {
            instance ?: ServiceManagerWorker(checkNotNull(context) { "ServiceManagerWorker needs a context first" }.applicationContext)
                .also { instance = it }
        }
    }
}
