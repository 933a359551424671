package example

import android.Manifest
import android.content.Intent
import android.location.Location
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import au.com.melmeren.point.net.engine.LocationUpdatesReceiver
import com.google.android.gms.location.LocationResult
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Runs [ExampleApp] on Robolectric, the Android host here, against the server at the `stub.url`
 * setting. Fixes arrive as the platform delivers them in the background: a LocationResult broadcast
 * to LocationUpdatesReceiver.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleMain {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager's own resources are not built here; its test variant runs the same work,
        // and the network counts as connected once time passes.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val platform = object : ExampleApp.Platform {
            override fun deliverFix(location: Location) {
                app.sendBroadcast(Intent(app, LocationUpdatesReceiver::class.java)
                    .setAction("au.com.melmeren.point.net.engine.PROCESS_UPDATES")
                    .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(location))))
                ShadowLooper.idleMainLooper()
            }

            override fun waitSeconds(seconds: Long) {
                ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
                WorkManager.getInstance(app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get()
                    .forEach { driver.setAllConstraintsMet(it.id) }
                // The network calls that the time started run off the main thread.
                repeat(20) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
            }
        }
        runBlocking { ExampleApp(app, platform).run(System.getProperty("stub.url", "http://127.0.0.1:8080")) }
    }
}
