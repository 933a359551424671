/*
 * Gives each Robolectric test a fresh SDK wired to a local stub server, plus helpers that drive
 * background work, the main looper and location delivery until the code under test has acted.
 * before resets the SDK's singletons before anything asks for them, then starts the server,
 * installs WorkManager and sets the engine's URLs; after stops the server. Tests call
 * runQueuedWork and waitFor to let queued jobs and broadcasts finish, then read server.bodies or
 * serviceErrors to check the results.
 */
package au.com.melmeren.point

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.Intent
import android.location.Location
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import au.com.melmeren.point.background.GlobalConfigRefreshWorker
import au.com.melmeren.point.net.engine.BDError
import au.com.melmeren.point.net.engine.BluedotServiceReceiver
import au.com.melmeren.point.net.engine.EngineConfig
import au.com.melmeren.point.net.engine.LocationUpdatesReceiver
import com.google.android.gms.location.LocationResult
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * Starts the stub server in-process on a free port and points the SDK's settings at it, with a test
 * WorkManager and the fine location permission granted.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    private val context = RuntimeEnvironment.getApplication()

    /** The errors that reached the app's BluedotServiceReceiver. */
    val serviceErrors = mutableListOf<BDError>()

    override fun before() {
        // Runs first so that EngineConfig and the other singletons fetched below are built for
        // this test's Application rather than an earlier one.
        TestSingletons.reset()
        server = StubServer(File("stubs/data/projects.json")).start(0)
        // The synchronous executor runs released work on the thread that releases it, so
        // runQueuedWork sees the outcome before it queries again.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        context.registerReceiver(object : BluedotServiceReceiver() {
            override fun onBluedotServiceError(error: BDError, context: Context) {
                serviceErrors.add(error)
            }
        }, IntentFilter(BluedotServiceReceiver.ACTION_BLUEDOT_SERVICE), Context.RECEIVER_NOT_EXPORTED)
        EngineConfig.getInstance(context).apply {
            // Clears any stored project so each test starts unconfigured, then points config and
            // notifications at this test's server.
            clearProject()
            globalConfigUrl = "${server.baseUrl}/config/"
            notificationUrl = "${server.baseUrl}/"
        }
    }

    override fun after() = server.stop()

    /** Runs the work that waits for a network, until none is left (the periodic config refresh aside). */
    fun runQueuedWork() {
        val workManager = WorkManager.getInstance(context)
        // Work with constraints, such as needing a network, stays enqueued in the test WorkManager
        // until this driver marks them met.
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        // Gives up silently after 20 s; callers assert on the outcome afterwards.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            // The periodic config refresh is left out, since it stays enqueued for its next period
            // and the list would never empty.
            val pending = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED))
                .get().filter { GlobalConfigRefreshWorker::class.java.name !in it.tags }
            if (pending.isEmpty()) return
            // Only first attempts get their constraints met; a job that ran and was queued again
            // is left alone.
            pending.filter { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 0 }.forEach { driver.setAllConstraintsMet(it.id) }
            // When only jobs queued again after an attempt remain, nothing more runs here, so
            // waiting out the deadline would gain nothing.
            if (pending.all { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount > 0 }) return
            Thread.sleep(20)
        }
    }

    /** Waits, letting the main looper run, until [condition] holds. */
    fun waitFor(condition: () -> Boolean) {
        // Like runQueuedWork, ends silently at 20 s whether or not [condition] held.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** Delivers fixes as the platform does in the background: a LocationResult broadcast to the receiver. */
    fun deliver(vararg fixes: Location) {
        // Each fix is broadcast and processed on the main looper before the next, so the receiver
        // sees them in the given order.
        for (fix in fixes) {
            // An explicit intent to LocationUpdatesReceiver, with the action and the extra key
            // that carry the LocationResult.
            context.sendBroadcast(Intent(context, LocationUpdatesReceiver::class.java)
                .setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES")
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(fix))))
            ShadowLooper.idleMainLooper()
        }
    }

    companion object {
        const val PROJECT_ID = "6b7c1f6e-3f0a-4a52-9a1e-0f6d2b1c9a11"
    }
}
