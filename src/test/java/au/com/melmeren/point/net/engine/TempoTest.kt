/*
 * Drives Tempo tracking after the SDK has started. TempoService.builder starts tracking towards a
 * destination and each start's result is added to results. The receiver records every
 * TempoTrackingUpdate and each stop error. Fixes come 30 s apart and the main looper is advanced
 * by as much, so updates fall due. Stop notifications are read from the bodies the stub got under
 * /v2/tempo/.
 */
package au.com.melmeren.point.net.engine

import android.app.Notification
import android.content.Context
import android.content.IntentFilter
import android.location.Location
import au.com.melmeren.point.BDTempoError
import au.com.melmeren.point.StubServerRule
import au.com.melmeren.point.net.engine.event.TempoTrackingUpdate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TempoTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val updates = mutableListOf<TempoTrackingUpdate>()
    private val errors = mutableListOf<BDError>()
    private var results = mutableListOf<BDError?>()
    /**
     * A notification needs a small icon; Tempo's foreground service is expected to show this one.
     */
    private val notification = Notification.Builder(context, "tempo").setSmallIcon(android.R.drawable.ic_dialog_map).build()
    /**
     * Starts ten minutes back and moves 30 s per fix, so fixes stay in order and in the past.
     */
    private var clock = System.currentTimeMillis() - 600_000

    @Before
    fun startSdk() {
        context.registerReceiver(object : TempoTrackingReceiver() {
            override fun onTempoTrackingUpdate(tempoTrackingUpdate: TempoTrackingUpdate, context: Context) {
                updates.add(tempoTrackingUpdate)
            }

            override fun tempoStoppedWithError(error: BDError, context: Context) {
                errors.add(error)
            }
        }, IntentFilter(TempoTrackingReceiver.ACTION_TEMPO), Context.RECEIVER_NOT_EXPORTED)
        runBlocking { ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID) }
    }

    private fun start(destinationId: String?, withNotification: Boolean = true) {
        var builder = TempoService.builder().notificationId(4321)
        if (withNotification) builder = builder.notification(notification)
        if (destinationId != null) builder = builder.destinationId(destinationId)
        // Each start adds its result to results: null on success, otherwise the error.
        builder.start(context) { results.add(it) }
    }

    /** A fix [metres] north of the destination, 30 s after the previous one; then the update interval passes. */
    private fun walk(metres: Double) {
        stub.deliver(Location("fused").apply {
            latitude = -37.8150 + metres / 111_195.0
            longitude = 144.9650
            accuracy = 8f
            speed = 1.5f
            clock += 30_000
            time = clock
        })
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
    }

    /**
     * Keeps only tempoStop trigger events from all bodies sent to the Tempo path.
     */
    private fun tempoStops() = stub.server.bodies("/v2/tempo/").flatMap { it["triggerEvents"] as List<*> }
        .map { it as Map<*, *> }.filter { it["eventType"] == "tempoStop" }

    @Test
    fun tempoRunsInTheForegroundAndTheAppGetsTheEta() {
        start("store-12")
        assertEquals(listOf<BDError?>(null), results)
        assertTrue(TempoService.isRunning(context))
        // Robolectric only records started services, so the test builds the one Tempo asked for
        // from its start intent and runs create and a start command.
        val service = Robolectric.buildService(TempoTrackingService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1).get()
        assertEquals(4321, shadowOf(service).lastForegroundNotificationId)
        // The running service must be the one held by ServiceManagerWorker.
        assertEquals(service, ServiceManagerWorker.getInstance(context).service)

        walk(900.0)
        // Polls until the first walk's update arrives, so updates[0] belongs to the 900 m fix.
        stub.waitFor { updates.size == 1 }
        walk(300.0)
        stub.waitFor { updates.size == 2 }

        assertEquals("store-12", updates[0].destination!!.destinationId)
        // 900 m and then 300 m from the store at 1.5 m/s.
        assertEquals(600, updates[0].eta)
        assertEquals(200, updates[1].eta)
    }

    @Test
    fun tempoRefusesToStartWithoutWhatItNeeds() {
        // Each refusal returns an error with a reason and starts no service.
        start("store-12", withNotification = false)
        start(null)
        assertEquals(listOf("Foreground Notification is required to start Tempo", "DestinationId is required to start Tempo"),
            results.map { it!!.reason })
        assertFalse(TempoService.isRunning(context))
        assertNull(shadowOf(context).nextStartedService)

        start("store-12")
        start("store-12")
        // A second start while Tempo runs is refused with BDTempoError.
        assertTrue(results.last() is BDTempoError)
    }

    @Test
    fun stoppingTempoTellsTheServerAndEndsTheService() {
        start("store-12")
        TempoService.stop(context)
        stub.waitFor { tempoStops().isNotEmpty() }

        assertEquals("stoppedByCustomerApp", tempoStops().single()["stopReason"])
        assertFalse(TempoService.isRunning(context))
        // The stop request must name TempoTrackingService.
        assertEquals(TempoTrackingService::class.java.name, shadowOf(context).nextStoppedService.component!!.className)
        // A stop asked for by the app sends no error to the receiver.
        assertTrue(errors.isEmpty())
    }

    @Test
    fun anUnknownDestinationStopsTempoWithAnError() {
        start("nowhere")
        walk(100.0)
        // Polls, because the error is broadcast asynchronously after the fix is handled.
        stub.waitFor { errors.isNotEmpty() }

        assertFalse(TempoService.isRunning(context))
        assertEquals(BDError.ERROR_CODE_TEMPO_ERROR, errors.single().errorCode)
        stub.waitFor { tempoStops().isNotEmpty() }
        assertEquals("invalidDestinationId", tempoStops().single()["stopReason"])
    }
}
