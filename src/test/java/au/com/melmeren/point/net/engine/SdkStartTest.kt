/*
 * Covers SDK start and reset through ServiceManagerWorker. initialize fetches the project's
 * configuration from the stub, stores URLs and keys in EngineConfig and AppConfig, and posts
 * lifecycle notifications. reset posts its own notifications and clears the stored key.
 * lifecycleEvents lists the eventType of every trigger event the stub got at "/", in arrival
 * order.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.IntentFilter
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.BDRemoteConfigError
import au.com.melmeren.point.StubServerRule
import au.com.melmeren.point.data.RainbowNotificationsDb
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val worker get() = ServiceManagerWorker.getInstance(context)

    /**
     * The casts expect every body at "/" to hold a triggerEvents list.
     */
    private fun lifecycleEvents() = stub.server.bodies("/").flatMap { body ->
        (body["triggerEvents"] as List<*>).map { (it as Map<*, *>)["eventType"] }
    }

    @Test
    fun initializeStoresTheProjectsConfigAndTellsTheServer() = runBlocking {
        // null means initialize succeeded.
        assertNull(worker.initialize(StubServerRule.PROJECT_ID))

        val config = EngineConfig.getInstance(context)
        assertTrue(worker.isStarted())
        assertEquals(StubServerRule.PROJECT_ID, config.apiKey)
        assertEquals("${stub.server.baseUrl}/rules", config.endpointUrl)
        assertEquals("${stub.server.baseUrl}/sdk/", config.sdkConfigUrl)
        assertEquals(60L, config.checkoutIntervalSeconds)
        assertEquals("${stub.server.baseUrl}/datalog", config.dataLogUrl)
        assertEquals("${stub.server.baseUrl}/chat", AppConfig(context).chatApiUrl)
        assertEquals("stub-chat-key-1", AppConfig(context).chatApiKey)
        assertEquals(listOf("sdkInit", "geoTriggerStart"), lifecycleEvents())
        assertEquals(listOf(StubServerRule.PROJECT_ID, StubServerRule.PROJECT_ID), stub.server.bodies("/").map { it["projectId"] })
    }

    @Test
    fun anUnknownProjectIsReportedAndOverwritesNothing() = runBlocking {
        // Preset so the test can show that a failed initialize leaves stored config untouched.
        EngineConfig.getInstance(context).endpointUrl = "http://127.0.0.1:1/rules"

        val error = worker.initialize("00000000-0000-4000-8000-000000000000")
        ShadowLooper.idleMainLooper()

        assertTrue(error is BDRemoteConfigError)
        assertEquals(BDError.ERROR_CODE_REMOTE_CONFIG_ERROR, stub.serviceErrors.single().errorCode)
        assertFalse(worker.isStarted())
        assertEquals("http://127.0.0.1:1/rules", EngineConfig.getInstance(context).endpointUrl)
        assertNull(EngineConfig.getInstance(context).apiKey)
        // A key that is not a UUID is refused as an authentication error, apart from the remote
        // config error for an unknown project.
        assertTrue(worker.initialize("not-a-uuid") is au.com.melmeren.point.BDAuthenticationError)
    }

    /**
     * Sums the row counts of the five tables read here; the reset test expects 0 once the delayed
     * notifications have gone.
     */
    private fun storedLifecycleRows() = listOf("lifecycle_notification_event_entity", "event_lifecycle", "app_info", "app_state",
        "device_info").sumOf { table ->
        RainbowNotificationsDb.getInstance(context).openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table")
            .use { it.moveToFirst(); it.getInt(0) }
    }

    @Test
    fun resetTellsTheServerAndStopsAndAnUnsentResetIsSentInFullLater() = runBlocking {
        worker.initialize(StubServerRule.PROJECT_ID)
        val config = EngineConfig.getInstance(context)
        // Points notifications at a closed port, so the reset's notifications cannot be sent yet.
        config.notificationUrl = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/"

        assertNull(worker.reset())
        assertFalse(worker.isStarted())
        assertFalse(EngineState.isRunning)
        assertNull(config.apiKey)

        // With the stub reachable again, the queued work sends what reset kept back.
        config.notificationUrl = "${stub.server.baseUrl}/"
        stub.runQueuedWork()
        // The stop and reset events arrive after the start events, stop before reset.
        assertEquals(listOf("sdkInit", "geoTriggerStart", "geoTriggerStop", "sdkReset"), lifecycleEvents())
        assertEquals(0, storedLifecycleRows())
    }
}
