/*
 * Sends each kind of notification to the stub server through NotificationSubmitter, the retry work
 * and NotificationDispatcher. It checks what the server received and that the local store is empty
 * afterwards. StubServerRule resets the SDK and starts the server before each test, and
 * startWorker then builds the service worker for the fresh Application. Failures come from
 * pointing the API at a local port where nothing listens: the notification stays stored, and
 * runQueuedWork later runs the queued retry against the stub.
 */
package au.com.melmeren.point.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.WorkManager
import au.com.melmeren.point.StubServerRule
import au.com.melmeren.point.api.RetrofitServiceFactory
import au.com.melmeren.point.data.NotificationSubmitter
import au.com.melmeren.point.data.RainbowNotificationsDb
import au.com.melmeren.point.data.SubmissionResult
import au.com.melmeren.point.model.LocationDetails
import au.com.melmeren.point.net.engine.AppState
import au.com.melmeren.point.net.engine.LocationPermission
import au.com.melmeren.point.net.engine.LogContext
import au.com.melmeren.point.net.engine.NotificationPermission
import au.com.melmeren.point.net.engine.ServiceManagerWorker
import au.com.melmeren.point.net.engine.TempoTrackingReceiver
import au.com.melmeren.point.net.engine.ViewState
import au.com.melmeren.point.net.engine.event.AppInfo
import au.com.melmeren.point.net.engine.event.DeviceInfo
import au.com.melmeren.point.net.engine.event.LifecycleNotification
import au.com.melmeren.point.net.engine.event.NotificationType
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TempoEventNotification
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.point.net.engine.event.TriggerEventNotification
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.Instant

@RunWith(RobolectricTestRunner::class)
class NotificationSendingTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Lazy so the database singleton is fetched inside a test, after the rule's reset has cleared
     * the previous one; a plain field would be read at construction, before the rule runs.
     */
    private val db by lazy { RainbowNotificationsDb.getInstance(context) }
    private val repository by lazy { db.notificationRepository() }
    private val logger = LogContext(context)
    private val projectId = UUID.fromString(StubServerRule.PROJECT_ID)
    private val state = AppState(LocationPermission.ALWAYS, NotificationPermission.AUTHORIZED, 50, null, ViewState.FOREGROUND, false)
    private val appInfo = AppInfo("com.example.app", "1.0", emptyMap(), "24", "35", "34", "17.3.0")
    private val location = LocationDetails(144.9600, -37.8100, 8f, Instant.now(), speed = 10f)

    private fun trigger() = TriggerEventNotification(NotificationType.ENTRY, appInfo,
        listOf(TriggerEvent.FenceEnteredEvent(UUID.randomUUID(), "Door", listOf(location), emptyList(), state)),
        UUID.randomUUID(), projectId, DeviceInfo(), Instant.now(), UUID.randomUUID(), NotificationZoneInfo(UUID.randomUUID(), "Store", emptyMap()), 0)

    /**
     * Counts only stored trigger and lifecycle notifications; tempo notifications are not
     * included.
     */
    private fun storedCount() = runBlocking { db.rainbowNotificationsDao().getAllNotificationEvents().size + db.rainbowNotificationsDao().getAllLifecycleNotifications().size }

    /**
     * A fresh service for [url], the stub server by default.
     */
    private fun api(url: String = "${stub.server.baseUrl}/") = RetrofitServiceFactory.createEventNotificationService(url)

    @Before
    fun startWorker() {
        // Builds the worker singleton for this test's Application before any notification is sent.
        ServiceManagerWorker.getInstance(context)
    }

    @Test
    fun eachKindOfNotificationReachesTheServerAndLeavesTheStore() = runBlocking {
        val updates = mutableListOf<TempoTrackingUpdate>()
        // Collects the tempo tracking updates broadcast during the test.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                @Suppress("DEPRECATION")
                updates.add(intent.getParcelableExtra(TempoTrackingReceiver.EXTRA_TEMPO_TRACKING)!!)
            }
        }, IntentFilter(TempoTrackingReceiver.ACTION_TEMPO), Context.RECEIVER_NOT_EXPORTED)
        val lifecycle = LifecycleNotification(appInfo = appInfo, triggerEvents = listOf(TriggerEvent.SdkInitEvent(state)),
            installRef = UUID.randomUUID(), deviceInfo = DeviceInfo(), projectId = projectId, retryCount = 0)
        val tempo = TempoEventNotification(NotificationType.TEMPO, appInfo,
            listOf(TriggerEvent.TempoUpdateEvent("store-12", listOf(location), state)), UUID.randomUUID(), DeviceInfo(), projectId,
            Instant.now(), UUID.randomUUID())
        val trigger = trigger()

        // The order matters to the index checks below: trigger and lifecycle both post to the root
        // path, while tempo posts to its own.
        for (n in listOf(trigger, lifecycle, tempo)) NotificationSubmitter.sendNotification(n, repository, api(), DefaultRetryManager(context), logger)
        // Delivers broadcasts queued on the main looper, such as the tempo update, before the
        // checks.
        ShadowLooper.idleMainLooper()

        assertEquals(trigger.triggerChainId.toString(), stub.server.bodies("/").first()["triggerChainId"])
        // The second body at the root path is the lifecycle notification, and its first event is
        // labelled sdkInit.
        assertEquals("sdkInit", ((stub.server.bodies("/")[1]["triggerEvents"] as List<*>)[0] as Map<*, *>)["eventType"])
        assertEquals("store-12", ((stub.server.bodies("/v2/tempo/")[0]["triggerEvents"] as List<*>)[0] as Map<*, *>)["destinationId"])
        // About 710 m from the destination at 10 m/s.
        assertEquals(71.0, updates.single().eta!!.toDouble(), 1.0)
        // All three were accepted, so none remains stored.
        assertEquals(0, storedCount())
    }

    @Test
    fun aRefusedNotificationStaysStoredUntilTheRetrySendsIt() = runBlocking {
        // Binding port 0 and closing the socket leaves a free port with nothing listening, so the
        // send is refused.
        val downUrl = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/"
        NotificationSubmitter.sendNotification(trigger(), repository, api(downUrl), DefaultRetryManager(context), logger)
        // The refused notification stays in the store, and one retry job is queued under the retry
        // manager's unique name.
        assertEquals(1, storedCount())
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(DefaultRetryManager.WORK_NAME).get().size)

        // Releases the retry job, which now reaches the stub server and clears the stored
        // notification.
        stub.runQueuedWork()

        assertEquals(1, stub.server.bodies("/").size)
        assertEquals(0, storedCount())
    }

    @Test
    fun aDispatchedNotificationIsDeliveredByTheBackgroundWorker() {
        val notification = trigger()
        // Delivery is checked only after runQueuedWork has let the queued background work run.
        NotificationDispatcher(context).dispatch(notification)
        stub.runQueuedWork()

        assertEquals(notification.triggerChainId.toString(), stub.server.bodies("/").single()["triggerChainId"])
        assertEquals(0, storedCount())
    }

    @Test
    fun refusedAndUnreachableSendsGiveTheirResults() = runBlocking {
        // A refused connection comes back as NetworkErrorResult; no exception reaches the caller.
        val refused = NotificationSubmitter.postNotification(trigger(), api("http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/"), logger)
        assertEquals(SubmissionResult.NetworkErrorResult, refused)
        // The stub server doesn't know the destination "nowhere", so it answers 404, which comes
        // back as an ErrorResult with that code as text.
        val unknownDestination = TempoEventNotification(NotificationType.TEMPO, appInfo,
            listOf(TriggerEvent.TempoUpdateEvent("nowhere", listOf(location), state)), UUID.randomUUID(), DeviceInfo(), projectId,
            Instant.now(), UUID.randomUUID())
        assertEquals(SubmissionResult.ErrorResult("404"), NotificationSubmitter.postNotification(unknownDestination, api(), logger))
        // The server still recorded the body of the request it refused.
        assertTrue(stub.server.bodies("/v2/tempo/").isNotEmpty())
    }
}
