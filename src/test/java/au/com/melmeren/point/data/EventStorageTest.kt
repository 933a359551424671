/*
 * Checks that the notification database saves trigger notifications, lifecycle notifications and
 * pending fence events across its tables, reads them back equal, and deletes every row they used.
 * tableCounts counts the rows of twelve tables directly with SQL, so a delete that leaves a child
 * row behind, such as a location or a crossed fence, fails the test. The last test feeds a list
 * that throws midway to show that a failed save keeps none of its rows.
 */
package au.com.melmeren.point.data

import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.model.PendingEvent
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.LocationPermission
import au.com.melmeren.point.net.engine.NotificationPermission
import au.com.melmeren.point.net.engine.ViewState
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.CrossedFence
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class EventStorageTest {
    private val db = RainbowNotificationsDb.getInstance(RuntimeEnvironment.getApplication())
    private val dao = db.rainbowNotificationsDao()
    private val repository = db.notificationRepository()
    /**
     * One fixed instant, so timestamps read back from storage compare equal.
     */
    private val time = Instant.ofEpochMilli(1_765_000_000_000)
    private val state = AppState(LocationPermission.ALWAYS, NotificationPermission.AUTHORIZED, 70, time, ViewState.BACKGROUND, true)
    private val appInfo = AppInfo("com.example.app", "1.0", mapOf("tier" to "gold"), "24", "35", "34", "17.3.0")
    private val deviceInfo = DeviceInfo("Android", "15", "Google_Pixel")
    private val location = LocationDetails(144.96, -37.81, 10f, time, 20.0, 2f, 45f, 1.2f)
    private val zone = NotificationZoneInfo(UUID.randomUUID(), "Store", mapOf("id" to "7"))
    private val fenceId = UUID.randomUUID()
    /**
     * Carries one crossed fence, so the crossed_fence table is exercised; the first and third
     * tests use it.
     */
    private val entered = TriggerEvent.FenceEnteredEvent(fenceId, "Door", listOf(location),
        listOf(CrossedFence(fenceId.toString(), "Door", time, location)), state, time)

    /**
     * Counts each table's rows with SQL, bypassing the DAO, so rows that the model mapping never
     * reads are still counted.
     */
    private fun tableCounts(): List<Int> = listOf("notification_event_entity", "lifecycle_notification_event_entity",
        "event_fence_entered", "event_fence_exited", "event_lifecycle", "location", "crossed_fence", "pending_fence",
        "app_info", "app_state", "device_info", "zone_info").map { table ->
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }
    }

    /**
     * Builds an EXIT notification around [events]; the other fields are fixed or random.
     */
    private fun notification(events: List<TriggerEvent>) = TriggerEventNotification(NotificationType.EXIT, appInfo, events,
        UUID.randomUUID(), UUID.randomUUID(), deviceInfo, time, UUID.randomUUID(), zone, 2)

    @Test
    fun aTriggerNotificationIsStoredReadBackAndDeletedWithAllItsRows() = runBlocking {
        val exited = TriggerEvent.FenceExitedEvent(fenceId, "Door", 80.0, 50.0, 120_000, listOf(location), state, time.plusSeconds(120))
        val stored = notification(listOf(entered, exited))
        repository.save(stored)

        // Looked up by trigger chain id and type; toModel must rebuild the same notification,
        // events included.
        val details = dao.getNotificationDetails(stored.triggerChainId, NotificationType.EXIT)!!
        assertEquals(stored, details.toModel())
        // The crossed fence is checked on its own, since it is stored in its own table under the
        // entered event.
        assertEquals(CrossedFence(fenceId.toString(), "Door", time, location),
            details.toModel()!!.triggerEvents.filterIsInstance<TriggerEvent.FenceEnteredEvent>().single().crossedFences.single())

        repository.delete(stored)
        // Deleting the notification must also remove its events, locations, crossed fences and
        // info rows.
        assertTrue(tableCounts().all { it == 0 })
    }

    @Test
    fun aLifecycleNotificationIsFoundByItsLifecycleIdAndDeleted() = runBlocking {
        val stored = LifecycleNotification(appInfo = appInfo, triggerEvents = listOf(TriggerEvent.SdkInitEvent(state, time)),
            installRef = UUID.randomUUID(), deviceInfo = deviceInfo, projectId = UUID.randomUUID(), submissionTime = time, retryCount = 0)
        repository.save(stored)

        // Lifecycle notifications are found by their notificationId rather than a trigger chain
        // id.
        assertEquals(stored, dao.getLifecycleDetailsByLifecycleId(stored.notificationId)!!.toModel())

        repository.delete(stored)
        // After the delete, the lookup gives null instead of throwing.
        assertNull(dao.getLifecycleDetailsByLifecycleId(stored.notificationId))
        assertTrue(tableCounts().all { it == 0 })
    }

    @Test
    fun aPendingFenceEventComesBackEqualAndIsDeleted() = runBlocking {
        // A second entry 30 s later with a different local time, so the two events can be told
        // apart.
        val second = entered.copy(eventTime = time.plusSeconds(30), localEventTime = "later")
        val pending = PendingEvent.PendingFenceEvent(zone, UUID.randomUUID(),
            Fence(fenceId.toString(), "Door", Circle(-37.81, 144.96, 40.0)), mutableListOf(second, entered))
        repository.savePendingEvent(pending)

        // Saved as second then entered, the events must come back as entered then second, the
        // reverse of the saved order.
        assertEquals(listOf(pending.copy(fenceEntryEvents = mutableListOf(entered, second))), repository.getPendingFenceEvents())

        repository.deletePendingEvent(pending)
        assertEquals(emptyList<PendingEvent.PendingFenceEvent>(), repository.getPendingFenceEvents())
        assertTrue(tableCounts().all { it == 0 })
    }

    @Test
    fun aFailingSaveLeavesNoRows() = runBlocking {
        // A list whose first element reads normally and whose second throws, so the save fails
        // partway through the events.
        val failing = object : AbstractList<TriggerEvent>() {
            override val size = 2
            override fun get(index: Int): TriggerEvent = if (index == 0) entered else throw IllegalStateException("disk full")
        }
        val result = runCatching { repository.save(notification(failing)) }

        assertTrue(result.isFailure)
        // No table may keep a row, so anything written before the throw must not remain.
        assertTrue(tableCounts().all { it == 0 })
    }
}
