package au.com.melmeren.point.net.engine

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import au.com.melmeren.model.TransportMode
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.BDAuthenticationError
import au.com.melmeren.point.BDGeoTriggerError
import au.com.melmeren.point.BDTempoError
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.background.ConfigRefresher
import au.com.melmeren.point.background.DefaultRetryManager
import au.com.melmeren.point.background.GlobalConfigRefreshWorker
import au.com.melmeren.point.data.NotificationSubmitter
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.data.SubmissionResult
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEvent.TempoStopEvent.StopReason
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.threeten.bp.Instant

/**
 * The SDK's one running instance: its start and reset, geo-triggering, Tempo, the install
 * reference, the foreground service while one runs, and the chat assistant once the chat settings
 * are known.
 */
class ServiceManagerWorker private constructor(private val context: Context) :
    CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO +
        CoroutineExceptionHandler { _, e -> DebugLog.log("ServiceManagerWorker: $e", context) }) {
    private val prefs = context.getSharedPreferences("point_service_manager", Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())

    /** The running foreground service, or null. */
    @Volatile
    var service: Service? = null

    @Volatile
    private var started = false

    @Volatile
    private var stopping = false

    @Volatile
    private var pendingError: BDError? = null

    private var geoTriggerListener: GeoTriggerListener? = null
    private var previousCrashHandler: Thread.UncaughtExceptionHandler? = null
    private var tempo: TempoRun? = null
    private var notificationId = 10001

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

    /**
     * Starts the SDK for [projectId]: refreshes the project's config, then starts geo-triggering
     * and tells the server. Returns null once started, else the error, which is also broadcast.
     */
    suspend fun initialize(projectId: String): BDError? {
        if (started) return BDGeoTriggerError("The SDK is already started")
        val projectUuid = try {
            UUID.fromString(projectId)
        } catch (e: IllegalArgumentException) {
            return BDAuthenticationError("Invalid project id: $projectId").also { DeviceStatusHelper.broadcastError(it, context) }
        }
        val config = EngineConfig.getInstance(context)
        ConfigRefresher.refresh(projectId, RetrofitServiceFactory.createGlobalConfigService(config.globalConfigUrl),
            config, AppConfig(context), LogContext(context))?.let { return it }
        config.apiKey = projectUuid.toString()
        getInstallRef()
        started = true
        pendingError = null
        installCrashHandler()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(CONFIG_REFRESH_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<GlobalConfigRefreshWorker>(1, TimeUnit.DAYS)
                .setConstraints(DeviceStatusHelper.getNetworkConstraints()).build())
        startGeoTriggering()
        config.lastLocation?.let { downloadRules("sdkInit") }
        sendLifecycle(TriggerEvent.SdkInitEvent(AppState.create(context)), TriggerEvent.GeoTriggerStartEvent(AppState.create(context)))
        return null
    }

    /**
     * Stops Tempo and geo-triggering, tells the server, and forgets the project. Returns null once
     * reset, else the error.
     */
    suspend fun reset(): BDError? {
        if (!started) return BDGeoTriggerError("The SDK is not started")
        stopping = true
        stop(StopReason.SDK_LOGOUT)
        sendLifecycle(TriggerEvent.GeoTriggerStopEvent(AppState.create(context)), TriggerEvent.SdkResetEvent(AppState.create(context)))
        stopGeoTriggering()
        WorkManager.getInstance(context).apply {
            cancelUniqueWork(CONFIG_REFRESH_WORK)
            cancelUniqueWork(RULE_DOWNLOAD_WORK)
        }
        Thread.setDefaultUncaughtExceptionHandler(previousCrashHandler)
        RuleRepository.getInstance(context).clear()
        EngineConfig.getInstance(context).clearProject()
        started = false
        stopping = false
        return null
    }

    private fun startGeoTriggering() {
        EngineState.isRunning = true
        val listener = GeoTriggerListener(context).also { geoTriggerListener = it }
        EngineConfig.getInstance(context).locationListeners.add(listener)
        CheckoutEngine.getOrCreate(context)
        startLocationUpdates()
    }

    private fun startLocationUpdates() {
        val engine = LocationUpdateEngine.getInstance(context)
        if (EngineConfig.getInstance(context).transportMode == TransportMode.RETAIL) engine.startHighUpdates() else engine.startFineUpdates()
    }

    private fun stopGeoTriggering() {
        EngineState.isRunning = false
        geoTriggerListener?.let { EngineConfig.getInstance(context).locationListeners.remove(it) }
        geoTriggerListener = null
        LocationUpdateEngine.getInstance(context).shutdown { DebugLog.log("Location updates stopped", context) }
        CheckoutEngine.getOrCreate(context).stop()
    }

    /** Asks for the project's rules near the last location, once a network is connected. */
    internal fun downloadRules(reason: String) {
        WorkManager.getInstance(context).enqueueUniqueWork(RULE_DOWNLOAD_WORK, ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<RuleDownloadWorker>().setConstraints(DeviceStatusHelper.getNetworkConstraints())
                .setInputData(workDataOf("reason" to reason)).build())
    }

    /**
     * Sends a crash log for an uncaught exception, then hands the exception on to the handler that
     * was there before.
     */
    private fun installCrashHandler() {
        val previous = Thread.getDefaultUncaughtExceptionHandler().also { previousCrashHandler = it }
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<DataLogWorker>()
                    .setConstraints(DeviceStatusHelper.getNetworkConstraints())
                    .setInputData(workDataOf("stacktrace" to error.stackTraceToString(),
                        "endpoint" to EngineConfig.getInstance(context).dataLogUrl)).build())
            } finally {
                previous?.uncaughtException(thread, error)
            }
        }
    }

    /** Sends each event as a lifecycle notification of its own, as local storage keeps one event each. */
    private suspend fun sendLifecycle(vararg events: TriggerEvent) {
        val config = EngineConfig.getInstance(context)
        for (event in events) {
            val notification = LifecycleNotification(appInfo = AppInfo.generate(context), triggerEvents = listOf(event),
                installRef = UUID.fromString(getInstallRef()), deviceInfo = DeviceInfo(), projectId = UUID.fromString(config.apiKey),
                retryCount = 0)
            NotificationSubmitter.sendNotification(notification, RainbowNotificationsDb.getInstance(context).notificationRepository(),
                RetrofitServiceFactory.createEventNotificationService(config.notificationUrl), DefaultRetryManager(context), LogContext(context))
        }
    }

    /** Hands a fence entry or exit to the app, as a broadcast to its package. */
    fun sendGeoTriggerEvent(event: GeoTriggerEvent) {
        context.sendBroadcast(Intent(ACTION_GEO_TRIGGER).setPackage(context.packageName).putExtra(EXTRA_GEO_TRIGGER_EVENT, event))
    }

    /**
     * Starts Tempo to [destinationId]: the foreground service with [notification], location
     * updates, and an update to the server every Tempo update interval until the timeout. The
     * listener gets null, or the reason Tempo did not start.
     */
    fun start(destinationId: String, notificationId: Int, notification: Notification, listener: TempoServiceStatusListener) {
        val refusal = when {
            !started -> "The SDK must be started before Tempo"
            destinationId.isBlank() -> "Invalid destination id"
            tempo != null -> "Tempo is already running"
            else -> null
        }
        if (refusal != null) return listener.onTempoResult(BDTempoError(refusal))
        this.notificationId = notificationId
        val run = TempoRun(destinationId, UUID.randomUUID())
        tempo = run
        EngineConfig.getInstance(context).locationListeners.add(run)
        ContextCompat.startForegroundService(context, Intent(context, TempoTrackingService::class.java).putExtra("Notification", notification))
        startLocationUpdates()
        val tempoConfig = EngineConfig.getInstance(context).remoteConfig.tempoConfig
        handler.postDelayed(run.update, tempoConfig.tempoUpdateInterval * 1000L)
        handler.postDelayed(run.expire, tempoConfig.tempoTimeoutPeriod * 1000L)
        listener.onTempoResult(null)
    }

    fun isRunning(): Boolean = tempo != null

    fun foregroundNotificationId(): Int = notificationId

    /**
     * Stops Tempo: the server gets the stop with [reason], the service and the updates end, and a
     * stop for an error is broadcast to the app's TempoTrackingReceiver.
     */
    fun stop(reason: StopReason) {
        val run = tempo ?: return
        tempo = null
        handler.removeCallbacks(run.update)
        handler.removeCallbacks(run.expire)
        EngineConfig.getInstance(context).locationListeners.remove(run)
        context.stopService(Intent(context, TempoTrackingService::class.java))
        launch { run.send(TriggerEvent.TempoStopEvent(run.destinationId, reason, AppState.create(context))) }
        if (reason != StopReason.STOPPED_BY_APP && reason != StopReason.SDK_LOGOUT) {
            context.sendBroadcast(Intent(TempoTrackingReceiver.ACTION_TEMPO).setPackage(context.packageName)
                .putExtra(TempoTrackingReceiver.EXTRA_TEMPO_ERROR, BDTempoError("Tempo stopped: ${reason.reason}")))
        }
    }

    /** Hands the server's answer to a Tempo update on to the app's TempoTrackingReceiver. */
    fun processTempoTrackingUpdate(update: TempoTrackingUpdate, slimUpdate: Boolean) {
        DebugLog.log("Tempo tracking update (slim=$slimUpdate): $update", context)
        context.sendBroadcast(Intent(TempoTrackingReceiver.ACTION_TEMPO).setPackage(context.packageName)
            .putExtra(TempoTrackingReceiver.EXTRA_TEMPO_TRACKING, update))
    }

    /** One Tempo run: the fixes since its last update, sent every update interval, for the project it started in. */
    private inner class TempoRun(val destinationId: String, val triggerChainId: UUID) : LocationListener {
        private val fixes = CopyOnWriteArrayList<LocationDetails>()
        private val projectId = UUID.fromString(EngineConfig.getInstance(context).apiKey)
        private val api = RetrofitServiceFactory.createEventNotificationService(EngineConfig.getInstance(context).notificationUrl)

        val update: Runnable = object : Runnable {
            override fun run() {
                val interval = EngineConfig.getInstance(context).remoteConfig.tempoConfig.tempoUpdateInterval * 1000L
                handler.postDelayed(this, interval)
                val locations = fixes.toList().ifEmpty { return }
                fixes.removeAll(locations.toSet())
                launch {
                    val result = send(TriggerEvent.TempoUpdateEvent(destinationId, locations, AppState.create(context)))
                    if (result == SubmissionResult.ErrorResult("404")) handler.post { if (tempo === this@TempoRun) stop(StopReason.INVALID_DESTINATION_ID) }
                }
            }
        }

        val expire = Runnable { stop(StopReason.EXPIRED) }

        override fun onLocationChanged(location: android.location.Location) {
            fixes.add(FilteredLocation(location).toLocationDetails())
        }

        suspend fun send(event: TriggerEvent): SubmissionResult {
            val notification = TempoEventNotification(NotificationType.TEMPO, AppInfo.generate(context), listOf(event),
                UUID.fromString(getInstallRef()), DeviceInfo(), projectId, Instant.now(), triggerChainId)
            return NotificationSubmitter.postNotification(notification, api, LogContext(context))
        }
    }

    companion object {
        /** The broadcast that hands a fence entry or exit to the app, with [EXTRA_GEO_TRIGGER_EVENT]. */
        const val ACTION_GEO_TRIGGER = "io.bluedot.point.GEO_TRIGGER"
        const val EXTRA_GEO_TRIGGER_EVENT = "geoTriggerEvent"
        private const val CONFIG_REFRESH_WORK = "point_config_refresh"
        private const val RULE_DOWNLOAD_WORK = "point_rule_download"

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
