/*
 * Checks that the JSON adapters from MoshiProvider carry notifications and rule sets through a
 * write and a read unchanged. It also checks that trigger-event subtypes are written with an
 * eventType label, and that a TimeOfDay built from seconds matches one built from hours, minutes
 * and seconds. Each round trip writes a value, reads it back and compares it with the original, so
 * any field an adapter drops or renames breaks the equality. The fixtures below are built once per
 * test instance and reused inside every notification.
 */
package au.com.melmeren.model

import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.LocationPermission
import au.com.melmeren.point.net.engine.NotificationPermission
import au.com.melmeren.point.net.engine.RuleRepository
import au.com.melmeren.point.net.engine.ViewState
import au.com.melmeren.point.net.engine.ZoneInfo
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.CrossedFence
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.rule.Rule
import au.com.melmeren.schedule.model.value.TimeOfDay
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class ModelJsonTest {
    private val moshi = MoshiProvider.moshi()
    /**
     * A fixed instant with milliseconds, so timestamps must come back exactly equal after the
     * round trip.
     */
    private val time = Instant.parse("2026-12-01T10:15:30.123Z")
    private val appState = AppState(LocationPermission.ALWAYS, NotificationPermission.AUTHORIZED, 80, time, ViewState.FOREGROUND, false)
    private val appInfo = AppInfo("com.example.app", "1.2", mapOf("k" to "v"), "24", null, "34", "17.3.0")
    private val deviceInfo = DeviceInfo("Android", "15", "Google_Pixel")
    private val location = LocationDetails(144.96, -37.81, 12f, time, 30.0, 3f, 90f, 1.5f)

    /**
     * Writes [value] with the adapter for its reified class and reads the text back; a null read
     * fails at the !! instead of reaching the equality check.
     */
    private inline fun <reified T> roundTrip(value: T): T =
        moshi.adapter(T::class.java).let { it.fromJson(it.toJson(value))!! }

    @Test
    fun notificationsReadBackEqualWithTheirEventLabels() {
        val fenceId = UUID.randomUUID()
        // One notification carries both an entered and an exited fence event, so a single write
        // exercises both subtype labels.
        val trigger = TriggerEventNotification(NotificationType.EXIT, appInfo,
            listOf(TriggerEvent.FenceEnteredEvent(fenceId, "Gate", listOf(location),
                listOf(CrossedFence(fenceId.toString(), "Gate", time, location)), appState, time),
                TriggerEvent.FenceExitedEvent(fenceId, "Gate", 120.0, 50.0, 60000L, listOf(location), appState, time)),
            UUID.randomUUID(), UUID.randomUUID(), deviceInfo, time, UUID.randomUUID(),
            NotificationZoneInfo(UUID.randomUUID(), "Zone", mapOf("a" to "b")), 0)
        val json = moshi.adapter(TriggerEventNotification::class.java).toJson(trigger)
        // Each event subtype must be written with its own eventType label, and both labels must
        // appear in the same text.
        assertTrue(json.contains("\"eventType\":\"fenceEntered\"") && json.contains("\"eventType\":\"fenceExited\""))
        assertEquals(trigger, roundTrip(trigger))

        // The lifecycle notification holds the four SDK events that carry only app state and time.
        val lifecycle = LifecycleNotification(appInfo = appInfo, triggerEvents = listOf(
            TriggerEvent.SdkInitEvent(appState, time), TriggerEvent.SdkResetEvent(appState, time),
            TriggerEvent.GeoTriggerStartEvent(appState, time), TriggerEvent.GeoTriggerStopEvent(appState, time)),
            installRef = UUID.randomUUID(), deviceInfo = deviceInfo, projectId = UUID.randomUUID(), submissionTime = time, retryCount = 1)
        // notificationId is copied from the original before comparing, so this test doesn't
        // require that id to survive the JSON, but it does require every other field to.
        assertEquals(lifecycle, roundTrip(lifecycle).copy(notificationId = lifecycle.notificationId))

        // Tempo events name a destination instead of a fence; the stop event also carries a
        // reason.
        val tempo = TempoEventNotification(NotificationType.TEMPO, appInfo, listOf(
            TriggerEvent.TempoUpdateEvent("dest-1", listOf(location), appState, time),
            TriggerEvent.TempoStopEvent("dest-1", TriggerEvent.TempoStopEvent.StopReason.STOPPED_BY_APP, appState, time)),
            UUID.randomUUID(), deviceInfo, UUID.randomUUID(), time, UUID.randomUUID())
        assertEquals(tempo, roundTrip(tempo))
    }

    @Test
    fun aRuleSetReadsFromJsonAndWritesBackTheSame() {
        // Fences of three shapes, so the adapters for circle, polygon and bounding box are all
        // exercised.
        val circle = Fence(UUID.randomUUID().toString(), "Circle", Circle(-37.81, 144.96, 100.0))
        val polygon = Fence(UUID.randomUUID().toString(), "Polygon",
            Polygon(listOf(Point(-37.80, 144.95), Point(-37.80, 144.97), Point(-37.82, 144.96))))
        val box = Fence(UUID.randomUUID().toString(), "Box", BoundingBox(-37.80, 144.97, -37.82, 144.95))
        // The second rule nests two fence filters in a CompositeFilter and sets customData; the
        // first has two actions in a fixed order.
        val rules = RuleRepository.RulesResponse("v7", listOf(
            Rule(UUID.randomUUID().toString(), "Checkout zone", FenceFilter(circle), listOf(ZoneCheckInOutAction(), ApplicationNotificationAction())),
            Rule(UUID.randomUUID().toString(), "Plain zone", CompositeFilter(listOf(FenceFilter(polygon), FenceFilter(box))),
                listOf(ApplicationNotificationAction()), customData = mapOf("store" to "12"))))
        val adapter = moshi.adapter(RuleRepository.RulesResponse::class.java)
        val json = adapter.toJson(rules)
        val read = adapter.fromJson(json)!!
        // Read actions equal the written ones because Action compares by class alone.
        // CompositeFilter, a data class, compares only its filters list, so the random id each
        // BaseFilter gets doesn't matter.
        assertEquals(rules, read)
        // Writing the read value must give the same text, so the adapters write fields in a stable
        // order and add nothing on read.
        assertEquals(json, adapter.toJson(read))
    }

    @Test
    fun aTimeOfDayKeepsItsSecondsAndZonesEqualIgnoringCaseHashAlike() {
        // 45296 seconds is 12 h (43200) + 34 min (2040) + 56 s, so both constructors must land on
        // 12:34:56.
        assertEquals(TimeOfDay(12, 34, 56), TimeOfDay(45296.0))
        assertEquals(45296, TimeOfDay(45296.0).toSecondsOfDay())

        // The ids differ only in case, and the set keeps one. So ZoneInfo's equals must ignore
        // that case and its hashCode must agree, or the set would hold two.
        val zones = hashSetOf(ZoneInfo("zone-a", "Gate", true), ZoneInfo("ZONE-A", "Gate", true))
        assertEquals(1, zones.size)
    }
}
