/*
 * Tests LocationUpdateEngine through the started SDK. Fixes go in through stub.deliver, and
 * listeners in EngineConfig collect what passes the engine's filtering. The requested priority is
 * read from the engine's private locationPriority field by reflection. The tests cover ordering
 * and duplicate fixes in foreground and background, and the state when permission is denied. They
 * also cover the switches between GPS, FINE and LOW_POWER driven by accuracy, stillness, a timer
 * and motion, and the speed LocationRecorder keeps.
 */
package au.com.melmeren.point.net.engine

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.location.Location
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import au.com.melmeren.point.StubServerRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocationEngineTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()

    private fun start() = runBlocking {
        ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID)
    }

    private fun fix(secondsAgo: Long, metresNorth: Double = 0.0, accuracy: Float = 10f) = Location("fused").apply {
        // About 111,195 m per degree of latitude turns metres north into degrees.
        latitude = -37.70 + metresNorth / 111_195.0
        longitude = 144.90
        this.accuracy = accuracy
        time = now - secondsAgo * 1000
    }

    private fun deliver(vararg fixes: Location) = stub.deliver(*fixes)

    private fun priority(): String = LocationUpdateEngine::class.java.getDeclaredField("locationPriority")
        .apply { isAccessible = true }.get(LocationUpdateEngine.getInstance(context)).toString()

    /** Delivers fixes at +0, +10, +5 (out of order), +10 again (identical) and +20 s; returns the times that count. */
    private fun deliverOutOfOrderAndRepeated(secondsAgo: Long): List<Long> {
        val second = fix(secondsAgo - 10, 5.0)
        // The +5 s fix is older than the +10 s one already delivered, and Location(second) copies
        // the +10 s fix, so neither reaches a listener; for 120 the kept times are now minus 120,
        // 110 and 100 s.
        deliver(fix(secondsAgo), second, fix(secondsAgo - 5, 8.0), Location(second), fix(secondsAgo - 20, 9.0))
        return listOf(secondsAgo, secondsAgo - 10, secondsAgo - 20).map { now - it * 1000 }
    }

    @Test
    fun fixesReachTheListenersInOrderOnceInTheForegroundAndTheBackground() {
        start()
        assertEquals("FINE", priority())
        val times = mutableListOf<Long>()
        EngineConfig.getInstance(context).locationListeners.add(LocationListener { times.add(it.time) })
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Runs what the start posted to the main looper before any lifecycle event is sent.
        ShadowLooper.idleMainLooper()
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

        val inForeground = deliverOutOfOrderAndRepeated(120)
        assertEquals(inForeground, times)

        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        times.clear()
        val inBackground = deliverOutOfOrderAndRepeated(60)
        assertEquals(inBackground, times)
    }

    @Test
    fun withoutThePermissionTheStartRequestsNothing() {

        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        runBlocking { ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID) }
        ShadowLooper.idleMainLooper()

        assertEquals(BDError.ERROR_CODE_LOCATION_SERVICE_PERMISSIONS, stub.serviceErrors.first().errorCode)
        assertEquals("LOW_POWER", priority())
        assertTrue(LocationUpdateEngine.getInstance(context).isModeActive(ModeState.NONE))
    }

    @Test
    fun inaccurateFixesSwitchToGpsAndAStillUserDropsToLowPowerUntilATimerOrMotion() {
        start()
        // Seven fixes one second and one metre apart, each with 60 m accuracy.
        deliver(*Array(7) { fix(100L - it, it.toDouble(), accuracy = 60f) })
        assertEquals("GPS", priority())

        // Two fixes one second and 0.1 m apart make the device look still.
        deliver(fix(30, 20.0), fix(29, 20.1))
        assertEquals("LOW_POWER", priority())
        // Advancing the main looper 31 s lets the low-power timer fire and bring back FINE.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("FINE", priority())

        deliver(fix(20, 20.15), fix(19, 20.2))
        assertEquals("LOW_POWER", priority())
        // Motion ends low power at once, without waiting for the timer.
        LocationUpdateEngine.getInstance(context).onMotionDetected(1.0)
        assertEquals("FINE", priority())
    }

    @Test
    fun theRecordedSpeedFollowsTheFixes() {
        start()
        deliver(fix(20), fix(10, 100.0))
        // 100 m in the 10 s between the two fixes is 10 m/s.
        assertEquals(10.0, LocationRecorder.speed.magnitude.toDouble(), 0.2)
    }
}
