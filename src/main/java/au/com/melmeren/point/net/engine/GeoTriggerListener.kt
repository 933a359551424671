/*
 * Turns each accepted location fix into fence entries, check-out tracking and a location-mode
 * choice. onLocationChanged runs on the delivering thread and only records the fix and queues it.
 * process then runs in a coroutine on a one-at-a-time IO dispatcher, so fixes are handled in
 * arrival order and the insideFences set is never touched by two at once. process calls enter for
 * each newly entered fence, then the checkout engine, then posts the mode switch to the main
 * thread.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.background.NotificationDispatcher
import au.com.melmeren.point.background.DefaultRetryManager
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.data.NotificationSubmitter
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.GeoTriggerEvent
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import au.com.melmeren.process.geo.metrics.DefaultMeasurementScorer
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.rule.Rule
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The location listener of geo-triggering. Each fix becomes the last location; the first one asks
 * for the rules. A fix whose centre enters a rule's fence sends the entry notification, tells the
 * app for rules that notify it, and for check-out zones stores the pending event and hands the fence
 * to the [CheckoutEngine]; an entry counts again only once the device has been outside the fence.
 * Then the checkout engine evaluates the fix, and the distance to the nearest fence sets the
 * location mode: high near a fence, low away from all.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class GeoTriggerListener(private val context: Context) : LocationListener,
    CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1) +
        CoroutineExceptionHandler { _, e -> DebugLog.log("GeoTriggerListener: $e", context) }) {
    // Does the geometry for every fix: the distance to each fence, whether the fence contains the
    // point, and whether it overlaps the accuracy circle.
    private val scorer = DefaultMeasurementScorer()
    // Ids of fences the device counts as inside; adding an id is what triggers an entry, so
    // repeated inside fixes send nothing.
    private val insideFences = mutableSetOf<String>()

    override fun onLocationChanged(location: Location) {
        val fix = FilteredLocation(location)
        EngineConfig.getInstance(context).lastLocation = fix
        val rules = RuleRepository.getInstance(context)
        // Each fix asks again while no download has succeeded; the unique work's KEEP policy keeps
        // a single download queued rather than many.
        if (rules.lastRuleUpdate == null) ServiceManagerWorker.getInstance(context).downloadRules("sdkInit")
        // One fix at a time, in the order they came.
        launch { process(fix, rules) }
    }

    private suspend fun process(fix: FilteredLocation, rules: RuleRepository) {
        // NaN marks no fence seen; it stays NaN with no rules or no fence filters.
        var nearest = Double.NaN
        for (rule in rules.rules) {
            for (filter in RuleHelper.getFilters(rule).filterIsInstance<FenceFilter>()) {
                val geometry = filter.fence.geometry
                // The first distance replaces NaN, and later ones keep the minimum: 800 then 300
                // leaves 300.
                nearest = scorer.distance(geometry, fix.point).let { if (nearest.isNaN()) it else minOf(it, nearest) }
                if (scorer.containsPoint(geometry, fix.point)) {
                    if (insideFences.add(filter.fence.id)) enter(rule, filter, fix)
                } else if (!scorer.intersects(geometry, Circle(fix.point, fix.accuracy.toDouble()))) {
                    // Leaving needs the whole accuracy circle off the fence. A point 20 m outside
                    // with 50 m accuracy keeps the fence inside, so jitter at the border cannot
                    // re-enter it.
                    insideFences.remove(filter.fence.id)
                }
            }
        }
        // Stored even when NaN, so a project with no fences reads as unknown.
        rules.setNearestFenceDistance(nearest)
        val checkout = CheckoutEngine.getOrCreate(context)
        if (checkout.isCheckoutDue(fix)) {
            checkout.verifyCheckOut(fix, true, RainbowNotificationsDb.getInstance(context).notificationRepository())
        }
        // No mode switch while no fence distance is known.
        if (!nearest.isNaN()) {
            // The bound is inclusive: 500.0 m gives HIGH, 500.1 m gives LOW.
            val mode = if (nearest <= NEAR_FENCE_METRES) ModeState.HIGH else ModeState.LOW
            Handler(Looper.getMainLooper()).post { LocationUpdateEngine.getInstance(context).onLocationModeSwitch(mode) }
        }
    }

    private suspend fun enter(rule: Rule, filter: FenceFilter, fix: FilteredLocation) {
        val config = EngineConfig.getInstance(context)
        val worker = ServiceManagerWorker.getInstance(context)
        val fence = filter.fence
        // Fence, rule and project ids must parse as UUIDs. A failure throws out of this fix's
        // processing, the scope's handler logs it, and the supervisor scope goes on with later
        // fixes.
        val entered = TriggerEvent.FenceEnteredEvent(UUID.fromString(fence.id), fence.name, listOf(fix.toLocationDetails()),
            emptyList(), AppState.create(context))
        val zone = NotificationZoneInfo(UUID.fromString(rule.ruleId), rule.name, rule.customData)
        // A new triggerChainId for each entry ties this notification to the pending fence stored
        // below and to the app broadcast.
        val notification = TriggerEventNotification(NotificationType.ENTRY, AppInfo.generate(context), listOf(entered),
            UUID.fromString(worker.getInstallRef()), UUID.fromString(config.apiKey), DeviceInfo(),
            triggerChainId = UUID.randomUUID(), zoneInfo = zone, retryCount = 0)
        DebugLog.log("Entered fence ${fence.name} of ${rule.name}", context)
        val repository = RainbowNotificationsDb.getInstance(context).notificationRepository()
        if (rule.actions.any { it is ZoneCheckInOutAction }) {
            repository.savePendingEvent(PendingEvent.PendingFenceEvent(zone, notification.triggerChainId, fence, mutableListOf(entered)))
            // The trigger carries the matched fence, filter and rule for the checkout engine.
            CheckoutEngine.getOrCreate(context).addCheckoutFence(ZoneTrigger(fence.id).apply {
                addSpatialObject(fence)
                addFilter(filter)
                addRule(rule)
            })
        }
        // With no foreground service the dispatcher takes the notification; with one, it is
        // submitted at once, with a retry manager.
        if (worker.getActiveWorker() == null) {
            NotificationDispatcher(context).dispatch(notification)
        } else {
            NotificationSubmitter.sendNotification(notification, repository,
                RetrofitServiceFactory.createEventNotificationService(config.notificationUrl), DefaultRetryManager(context), LogContext(context))
        }
        if (RuleHelper.getNotificationAction(rule) != null) {
            worker.sendGeoTriggerEvent(GeoTriggerEvent(NotificationType.ENTRY, notification.appInfo, notification.triggerEvents,
                notification.installRef, notification.projectId, notification.deviceInfo, notification.triggerChainId, zone))
        }
    }

    companion object {
        private const val NEAR_FENCE_METRES = 500.0
    }
}
