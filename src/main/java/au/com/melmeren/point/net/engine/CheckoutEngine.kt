package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.LocationManager
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.LocationPermissionNotGrantedError
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.background.DefaultRetryManager
import au.com.melmeren.point.background.NotificationDispatcher
import au.com.melmeren.point.background.RetryManager
import au.com.melmeren.point.data.NotificationRepository
import au.com.melmeren.point.data.NotificationSubmitter
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.model.PendingEvent.PendingFenceEvent
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.process.geo.metrics.DefaultMeasurementScorer
import au.com.melmeren.ruleEngine.model.filter.ZoneFilter
import au.com.melmeren.ruleEngine.model.rule.Rule
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant

/**
 * The purpose of this engine is to compute and process checkout notifications for Fences based on 
 * a set of heuristics given a recent location update event.
 */
class CheckoutEngine private constructor(private val context: Context?) : CoroutineScope, LifecycleListener {

    override val coroutineContext: CoroutineContext = Job()

    private val checkoutFences = CopyOnWriteArrayList<ZoneTrigger>()
    private var pendingFenceEvents = listOf<PendingFenceEvent>()

    private val evaluationMutex = Mutex()
    private val zoneScores = mutableMapOf<String, Int>()

    private val throttle : AccuracyFilter
    private var lastLocationTime: Long = 0
    private var lastEvaluationTime: Long = 0

    private lateinit var eventsPersistence: NotificationRepository
    private lateinit var serviceManagerWorker: ServiceManagerWorker
    private lateinit var retryManager: RetryManager

    private var appInBackground: Boolean = false

    companion object {
        @Volatile
        private var instance: CheckoutEngine? = null

        fun getOrCreate(context: Context?): CheckoutEngine {
            // Double-checked locking on a volatile field. Only the first caller's context is kept,
            // and later contexts are ignored until stop() clears the instance.
            return instance ?: synchronized(this) {
                instance ?: CheckoutEngine(context).also { instance = it }
            }
        }
    }

    init {
        val checkoutAccuracy = EngineConfig.getInstance(context).getCheckoutAccuracy()
        // The lateinit fields are set only when a context is given. With a null context, any path
        // reaching them throws UninitializedPropertyAccessException.
        if (context != null) {
            eventsPersistence = RainbowNotificationsDb.getInstance(context).notificationRepository()
            serviceManagerWorker = ServiceManagerWorker.getInstance(context)
            retryManager = DefaultRetryManager(context)
            initCheckoutRecords(eventsPersistence, context)
        }

        // The throttle accepts only accuracy values within the configured checkout accuracy band.
        throttle = AccuracyFilter.create(0L, checkoutAccuracy.toLong())
        DebugLog.log(
            "COE initCheckoutRecords(): checkOutFences=${checkoutFences.size}",
            context,
            logThisEntry = false,
            sendToErrorSubscriber = true
        )

        SdkLifecycleObserver.instance.addObserver(this)
    }

    private fun getCheckoutDelayMillis(): Double {
        return try {
            // The configured interval is in seconds. If reading the config throws, the delay falls
            // back to 60 seconds.
            EngineConfig.getInstance(context).getCheckoutIntervalSeconds() * 1000.0
        } catch (ex : Exception) {
            60 * 1000.0
        }
    }

    private fun hasServiceWorker() =
            ServiceManagerWorker.getInstance(context).getActiveWorker() != null

    private fun isHighAccuracyEnabled() =
            context?.let {
                LocationUpdateEngine.getInstance(it).isModeActive(ModeState.HIGH)
            } ?: true
            
    fun stop() {
        // Cancelling the job also cancels any pending sync or cleanup coroutines launched in this
        // scope.
        coroutineContext.cancel()
        checkoutFences.clear()
        instance = null

        SdkLifecycleObserver.instance.removeObserver(this)
    }

    fun initCheckoutRecords(persistence: NotificationRepository, ctx: Context?,
                            contextDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // Fill the pending fence events from the DB and remove any that are more than a day old
        launch(contextDispatcher) {
            // This load runs asynchronously, so pendingFenceEvents may still be empty when the
            // first sync or evaluation happens.
            pendingFenceEvents = persistence.getPendingFenceEvents()
            removeStalePendingEvents(persistence, ctx, contextDispatcher)
        }
    }

    /**
     * Evaluates the [location] to determine if it constitutes a checkout.
     *
     * Checkout fences that check out during this evaluation are removed from the list.
     * @param location the location update to evaluate
     * @return the rules of the fences that checked out
     */
    suspend fun verifyCheckOut(location: FilteredLocation, firePendingCheckoutEvents: Boolean,
        persistence: NotificationRepository): ArrayList<Rule> {
        DebugLog.log(
            "COE verifyCheckOut(): fences in checkout: ${checkoutFences.size}",
            context,
            logThisEntry = false,
            sendToErrorSubscriber = true
        )

        var rulesToFire = ArrayList<Rule>()
        // Evaluation is skipped, and an empty list returned, unless there are fences, high
        // accuracy mode is on and the fix passes the throttle.
        if (checkoutFences.isNotEmpty() && isHighAccuracyEnabled()
                && throttle.accepts(location.accuracy.toLong())) {
                rulesToFire = evaluateCheckout(location, firePendingCheckoutEvents, persistence)
                lastLocationTime = location.getTime()
        }

        return rulesToFire
    }

    private suspend fun evaluateCheckout(
        location: FilteredLocation, firePendingCheckoutEvents: Boolean, persistence: NotificationRepository
    ) : ArrayList<Rule> {
        DebugLog.log(
            "COE evaluateCheckout for location: ${location.toLogString()}",
            context,
            logThisEntry = true,
            sendToErrorSubscriber = true
        )
        // The accuracy radius becomes the circle's radius, so a poor fix is judged by the whole
        // area it could lie in, not just its centre point.
        val circleFromLocation = Circle(location.point, location.accuracy.toDouble())
        val rulesToFire = ArrayList<Rule>()

        // The mutex lets only one evaluation at a time read and write zoneScores, which is a plain
        // map, and lastEvaluationTime.
        evaluationMutex.withLock {
            // only one checkout evaluation runs at a time

            // load the pending fence events from disk
            val pendingEvents = withContext(Dispatchers.IO) {
                persistence.getPendingFenceEvents()
            }
            pendingEvents.forEach {
                DebugLog.log(
                    "COE.evaluateCheckout.pendingFenceEvent: ${it.zoneInfo.name}",
                    context,
                    logThisEntry = true,
                    sendToErrorSubscriber = true
                )
            }
            // One elapsed time for this update, shared by every zone it is evaluated against.
            var currentTimeSinceLastLocationUpdate: Long = 0
            // On the very first evaluation the elapsed time stays 0, which keeps
            // multiplierTime at 1.0.
            if (lastEvaluationTime != 0L) {
                currentTimeSinceLastLocationUpdate = location.getTime() - lastEvaluationTime
            }
            lastEvaluationTime = location.getTime()
            // checkoutFences is a CopyOnWriteArrayList, so this loop walks a snapshot and removing
            // a checked-out trigger inside it does not disturb the iteration.
            checkoutFences.forEach { zoneTrigger ->
                DebugLog.log(
                    "COE.evaluateCheckout zone trigger: ${zoneTrigger}",
                    context,
                    logThisEntry = true,
                    sendToErrorSubscriber = true
                )
                // Nothing to do if no triggers available
                if (zoneTrigger.hasTriggers) {
                    // TODO: this still assumes zone triggers always only have one filter
                    val filter = zoneTrigger.filters.first()
                    // TODO: this still assumes zone triggers always only have one spatial object
                    val zone = zoneTrigger.spatialObjects.first()
                    val geometry = zone.geometry
                    // get the checkout metrics for this zoneTrigger in relation to the location
                    val measurementScorer = DefaultMeasurementScorer()
                    // The three geometry tests yield four cases. The circle is wholly inside; the
                    // circle crosses the border with its centre inside; it crosses with its centre
                    // outside; or it does not touch the fence at all.
                    val locationIntersectsFence =
                        measurementScorer.intersects(geometry, circleFromLocation)
                    val locationInsideFenceAndAccuracyCircleInside =
                        measurementScorer.containsCircle(geometry, circleFromLocation)
                    val locationInsideFenceAndAccuracyCircleOutside =
                        measurementScorer.containsPoint(geometry, circleFromLocation.center)
                    val locationInsideFenceAndAccuracyCircleIntersecting =
                        locationIntersectsFence && locationInsideFenceAndAccuracyCircleOutside &&
                                !locationInsideFenceAndAccuracyCircleInside
                    val locationOutsideFenceAndAccuracyCircleIntersecting =
                        locationIntersectsFence && !locationInsideFenceAndAccuracyCircleOutside
                    val locationOutsideFenceAndAccuracyCircleOutside = !locationIntersectsFence

                    // what is the oldest event time for this zone?
                    val pendingCheckoutForZone = pendingEvents.find { (it.spatialObject as Fence).id == (zone as Fence).id }
                    val oldestPendingCheckoutForZoneEventTime =
                            pendingCheckoutForZone?.fenceEntryEvents?.minByOrNull { it.eventTime }?.eventTime

                    // how do we modify the current score for this zone given our evaluation inputs?
                    // if we are inside and intersecting on the border, we lower the score a little
                    // if we are intersecting but can't tell where that intersection is
                    // (we are somewhere on the border) then raise the score a little
                    // if we are outside we raise the score a lot
                    val currentScore =
                        zoneScores.getOrElse(zoneTrigger.id, defaultValue = { 0 })
                    // Base scores per case: -5 for centre inside on the border, +5 for centre
                    // outside on the border, +100 when not touching. A circle fully inside gets 0
                    // here and is reset to 0 below.
                    val newScoreFromLocationUpdate =
                        if (locationInsideFenceAndAccuracyCircleIntersecting) -5
                        else if (locationOutsideFenceAndAccuracyCircleIntersecting) 5
                        else if (locationOutsideFenceAndAccuracyCircleOutside) 100
                        else 0

                    // modify by accuracy, min 0.5 max 1.5
                    val multiplierAccuracy = getAccuracyMultiplier(location.accuracy)
                    // modify by time since update // min 1, grows until 60 seconds
                    val multiplierTime = 1.0 +
                            min(1.0, currentTimeSinceLastLocationUpdate / (1_000.0 * 60.0))
                    // modify by intersection: if the location has no intersection then it fills up faster
                    val multiplierIntersection = if (locationIntersectsFence) 0.5 else 1.0
                    // raised only when there is no service worker and the app is not in the background
                    val multiplierAppInBackground =
                        if (hasServiceWorker() || (appInBackground)) 1.0
                        else 1.5
                    // Worked example: fully outside (100), accuracy 20 m (1.3), 60 s since the
                    // last evaluation (2.0), no intersection (1.0), app in background (1.0) gives
                    // 260. Two such updates give 520, which is above the threshold.
                    val locationWithModifiers = (newScoreFromLocationUpdate * multiplierAccuracy *
                            multiplierTime * multiplierIntersection * multiplierAppInBackground).toInt()

                    // A fully contained circle wipes all accumulated score. Otherwise the total is
                    // clamped at 0, so the negative border score cannot build up a debt.
                    var newScoreTotal =
                            if (locationInsideFenceAndAccuracyCircleInside) 0
                            else maxOf((currentScore + locationWithModifiers), 0)

                    zoneScores[zoneTrigger.id] = newScoreTotal
                    DebugLog.log(
                        "COE.evaluateCheckout for zone: ${zoneTrigger.id}: \n" +
                                "score: $currentScore,\n" +
                                "newScoreFromLocationUpdate: $newScoreFromLocationUpdate,\n" +
                                "newScoreWithModifiers: $locationWithModifiers,\n" +
                                "newScoreTotal: $newScoreTotal,\n" +
                                "locationInsideFenceAndAccuracyCircleInside: $locationInsideFenceAndAccuracyCircleInside,\n" +
                                "locationInsideFenceAndAccuracyCircleIntersecting: $locationInsideFenceAndAccuracyCircleIntersecting,\n" +
                                "locationOutsideFenceAndAccuracyCircleIntersecting: $locationOutsideFenceAndAccuracyCircleIntersecting,\n" +
                                "locationOutsideFenceAndAccuracyCircleOutside: $locationOutsideFenceAndAccuracyCircleOutside,\n" +
                                "multiplierAccuracy: $multiplierAccuracy,\n" +
                                "multiplierTime: $multiplierTime,\n" +
                                "multiplierIntersection: $multiplierIntersection,\n" +
                                "multiplierAppInBackground: $multiplierAppInBackground,\n" +
                                "location.time: ${location.getTime()},\n" +
                                "timeSinceLastLocationUpdate: $currentTimeSinceLastLocationUpdate,\n" +
                                "location: ${location.toLogString()},\n",
                        context,
                        logThisEntry = true,
                        sendToErrorSubscriber = true
                    )

                    // check out if the score is above the threshold and there is a pending event for the zone
                    val minCheckoutScore = 500

                    // The threshold is strict (> 500), and a fence with no pending entry event
                    // never checks out, however high its score climbs.
                    if (newScoreTotal > minCheckoutScore && pendingCheckoutForZone != null) {
                        // fire the checkout now only if requested
                        if (firePendingCheckoutEvents) {
                            fireCheckout(zoneTrigger, location, pendingCheckoutForZone)
                            persistence.deletePendingEvent(pendingCheckoutForZone)
                        }
                        (filter as FenceFilter).apply {
                            DebugLog.log(
                                    "SDK_Fence_Checkout,${fence.name},${fence.id},${0.0},${0.0},${geometry.geometryType}",
                                    context, logThisEntry = false, sendToErrorSubscriber = true
                            )
                        }
                        rulesToFire.addAll(zoneTrigger.rules)

                        // stop observing the fence
                        zoneScores.remove(zoneTrigger.id)
                        checkoutFences.remove(zoneTrigger)
                    }
                }
            }
        }
        return rulesToFire
    }


    /**
     * Triggers a checkout event for the given [FilteredLocation].
     * Assumes the checkout fence's fence is in the context of the pending event
     * @param location location detail for the geo event
     */
    private suspend fun fireCheckout(zoneTrigger: ZoneTrigger, location: FilteredLocation, pendingEvent: PendingFenceEvent, distance: Double = 0.0, distanceRequired: Double = 0.0) = context?.let {
        DebugLog.log(
            "Firing checkout for $pendingEvent",
            it,
            logThisEntry = true,
            sendToErrorSubscriber = true
        )

        val locationDetail = LocationDetails(
                location.point.longitude,
                location.point.latitude,
                location.accuracy,
                Instant.ofEpochMilli(location.getTime()),
                location.altitude,
                location.altitudeAccuracy,
                location.getBearing(),
                location.getSpeed())

        val apiKey = EngineConfig.getInstance(it).getApiKey() ?: DeviceStatusHelper.broadcastNotFoundError("ApiKey", it)

        // Time in zone runs from the most recent entry event to the current wall clock, not to the
        // location's time. last() throws on an empty entry list.
        val timeSpentInZone = Instant.now().toEpochMilli() - pendingEvent.fenceEntryEvents.last().eventTime.toEpochMilli()

        val exitEvent = pendingEvent.spatialObject.let { exitZone ->
            TriggerEvent.FenceExitedEvent(UUID.fromString((exitZone as Fence).id), exitZone.name, distance, distanceRequired, timeSpentInZone, listOf(locationDetail), AppState.create(it))
        }

        val exitTriggerEventNotification = TriggerEventNotification(
                notificationType = NotificationType.EXIT,
                appInfo = AppInfo.generate(context),
                triggerEvents = pendingEvent.fenceEntryEvents + exitEvent,
                installRef = UUID.fromString(serviceManagerWorker.getInstallRef()),
                projectId = UUID.fromString(apiKey),
                deviceInfo = DeviceInfo(),
                triggerChainId = pendingEvent.triggerChainId,
                zoneInfo = pendingEvent.zoneInfo,
                retryCount = 0)

        // Send event to Geo Trigger endpoint
        sendTriggerNotification(exitTriggerEventNotification, pendingEvent, it)

        // report a geo trigger event for each notification action of the trigger's rules
        if (zoneTrigger.hasTriggers) {
            zoneTrigger.rules
                    .mapNotNull { RuleHelper.getNotificationAction(it) }
                    .let {
                        it.forEach {
                            serviceManagerWorker.sendGeoTriggerEvent(GeoTriggerEvent(
                                    NotificationType.EXIT,
                                    exitTriggerEventNotification.appInfo,
                                    exitTriggerEventNotification.triggerEvents,
                                    exitTriggerEventNotification.installRef,
                                    UUID.fromString(apiKey),
                                    exitTriggerEventNotification.deviceInfo,
                                    exitTriggerEventNotification.triggerChainId,
                                    exitTriggerEventNotification.zoneInfo))
                        }
                    }
        }
    }

    private suspend fun sendTriggerNotification(notification: TriggerEventNotification, event: PendingEvent, context: Context) = withContext(Dispatchers.IO) {
        val notificationUrl = EngineConfig.getInstance(context).getNotificationUrl()
                ?: DeviceStatusHelper.broadcastNotFoundError("Notification Url", context)
        val eventNotificationService = RetrofitServiceFactory.createEventNotificationService(notificationUrl)

        // Delete the persisted event
        DebugLog.log(
            "Deleting PendingEvent: $event",
            context,
            logThisEntry = true,
            sendToErrorSubscriber = true
        )
        // The pending event is deleted before dispatch, whatever the outcome of sending.
        eventsPersistence.deletePendingEvent(event)
        pendingFenceEvents = eventsPersistence.getPendingFenceEvents() // cache is now updated with the object removed

        // Send the notification
        if (!hasServiceWorker()) {
            NotificationDispatcher(context).dispatch(notification)
        } else {
            NotificationSubmitter.sendNotification(
                    notification,
                    eventsPersistence,
                    eventNotificationService,
                    retryManager,
                    LogContext(context)
            )
        }
    }

    /**
     * Adds a new checkout fence.
     * @param zoneTrigger the fence to verify a geo triggers against
     */
    fun addCheckoutFence(zoneTrigger: ZoneTrigger) {
        DebugLog.log(
            "COE addCheckoutFence()",
            context,
            logThisEntry = false,
            sendToErrorSubscriber = true
        )
        checkoutFences.add(zoneTrigger)
    }

    /**
     * Determines if a checkout is due based on the difference between the time of the [location]
     * and the last location processed by the engine.
     * @return whether a checkout is due to be verified with the engine
     */
    fun isCheckoutDue(location: FilteredLocation): Boolean {
        // The checkout delay is compared against lastLocationTime, in milliseconds of location
        // time.
        return checkoutFences.isNotEmpty() &&
                    location.getTime()-lastLocationTime >= getCheckoutDelayMillis()

    }

    /**
     * Will ensure the engine's checkout fences are up to date with the given set of rules.
     *
     * @param rules a set of rules to check against the zone trigger for a valid filter
     * @param contextDispatcher a [CoroutineDispatcher] which this update will be run on
     */
    fun syncFencesWithRules(rules: Set<Rule>, contextDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // Nothing to rebuild when there are no triggers and no pending events, so no coroutine is
        // launched.
        if (checkoutFences.isEmpty() && pendingFenceEvents.isEmpty()) {
            return
        }
        launch(contextDispatcher) {
            // clear the existing triggers
            checkoutFences.forEach { it.clear() }

            // Rebuild fence triggers from pending events
            for (event in pendingFenceEvents) {
                // Every pending event gets a trigger for its fence, so a fence still awaiting
                // checkout is tracked even after its triggers were cleared above.
                val fence = event.spatialObject as Fence
                // add a trigger for a pending event's fence that has none
                if (!checkoutFences.any { it.id == fence.id }) {
                    checkoutFences.add(ZoneTrigger(fence.id).apply {
                        this.addSpatialObject(fence)
                    })
                }
            }

            //each rule for matching filters
            rules.forEach { rule -> RuleHelper.getFilters(rule)
                    .filterIsInstance<FenceFilter>()
                    .forEach { filter ->
                        // if any trigger on the list matches the rule filter
                        // add it to that zone
                        checkoutFences
                                .filter { it.id == filter.fence.id }
                                .forEach { zoneTrigger ->
                                    attachRuleToFence(zoneTrigger, rule, filter)
                                }
                    } // add the filter to the existing zone / zone trigger
            }

            // handle any trigger without rules
            val iterator = checkoutFences.iterator()
            // CopyOnWriteArrayList iterators do not support remove(), so removal goes through the
            // list itself while this iterator keeps its snapshot.
            while (iterator.hasNext()) {
                val zoneTrigger = iterator.next()
                if (!zoneTrigger.hasTriggers) {
                    // Matching relies on equality between the pending event's spatial object and
                    // the trigger's spatial objects.
                    val missedCheckoutEvent = pendingFenceEvents.find { it -> it.spatialObject in zoneTrigger.spatialObjects }
                    if (missedCheckoutEvent != null) {
                        // A trigger left without rules may still owe a checkout for its pending
                        // event, so that is attempted before the trigger is dropped.
                        processMissedCheckoutFence(zoneTrigger, missedCheckoutEvent)
                    }
                    // remove the zone trigger that has no rules from the list
                    checkoutFences.remove(zoneTrigger)
                }
            }
        }
    }

    /**
     * Attempts to get the last location known and notifies for any checkouts based on this location
     * that happened within the last 24 hours
     * @param zoneTrigger a trigger that no longer has any rules
     * @param pendingEvent the pending fence event for the trigger's fence
     */
    private suspend fun processMissedCheckoutFence(zoneTrigger : ZoneTrigger, pendingEvent: PendingFenceEvent) {

        DebugLog.log("COE.processMissedCheckoutFences for trigger: ${zoneTrigger.id}", context, true, sendToErrorSubscriber = true)

        context?.let { ctx ->
            val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            try {
                if (!DeviceStatusHelper.hasFineLocationPermission(ctx)) {
                    DeviceStatusHelper.broadcastError(LocationPermissionNotGrantedError(), ctx)
                } else {
                    // The passive provider returns a cached fix without requesting a new one, and
                    // it may be null.
                    val location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                    if (location != null) {
                        val filteredLocation = FilteredLocation(location)
                        val latestCheckoutEventTime = pendingEvent.fenceEntryEvents.last().eventTime.toEpochMilli()
                        // Notify of a checkout if the location is within 24 hours of the latest entry event
                        if (filteredLocation.getTime() - latestCheckoutEventTime < 86400000) {
                            fireCheckout(zoneTrigger, filteredLocation, pendingEvent)
                        }
                    }
                }
            } catch (e: SecurityException) {
                // the location could not be read; nothing is done
            }
        }
    }

    /**
     * @hide
     */
    override fun onStopped() {
    }

    /**
     * @hide
     */
    override fun setAppInBackground(inBackground: Boolean) {
        appInBackground = inBackground
    }

    /**
     * Worked examples: accuracy 0 gives 1.5, 20 m gives 1.3, and 100 m or worse gives the floor of
     * 0.5. Poorer fixes therefore add score more slowly.
     */
    private fun getAccuracyMultiplier(accuracy: Float): Double {
        // the multiplier never drops below 0.5
        return max(0.5, 1.5 - (accuracy/100.0))
    }

    private fun attachRuleToFence(zoneTrigger: ZoneTrigger, rule: Rule, filter: ZoneFilter) {
        with(zoneTrigger) {
            addFilter(filter)
            addRule(rule)
            addSpatialObject(filter.spatialObject)
        }
    }

    fun removeStalePendingEvents(persistence: NotificationRepository, ctx: Context?, contextDispatcher: CoroutineDispatcher) {
        launch(contextDispatcher) {
            // Remove pending events older than 24 hours from collection and cache
            pendingFenceEvents = persistence.getPendingFenceEvents()

            // Staleness is judged by the earliest entry event. minOf throws if an event has no
            // entry events.
            val staleEvents = pendingFenceEvents.filter { pendingFenceEvent ->
                val earliestEvent = pendingFenceEvent.fenceEntryEvents
                        .toList()
                        .minOf { it.eventTime }
                // Example: with the current time at 12:00, an event whose first entry was at 11:59
                // the previous day is stale.
                earliestEvent.isBefore(Instant.now().minusMillis(86400000))
            }

            staleEvents.forEach {
                DebugLog.log("Deleting PendingEvent: $it",
                    ctx,
                    logThisEntry = true,
                    sendToErrorSubscriber = true
                )
                persistence.deletePendingEvent(it)
                // The cache is re-read after each deletion so it always mirrors storage.
                pendingFenceEvents = persistence.getPendingFenceEvents() // cache is now updated with the object removed
            }
        }
    }
}
