/*
 * Checks crash reporting. An uncaught exception on any thread becomes a DataLogWorker upload to
 * /datalog and is still handed to the handler that was in place before the SDK started. Run alone,
 * the worker fails without an endpoint and is left queued for retry when the endpoint refuses
 * connections.
 */
package au.com.melmeren.point.net.engine

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import au.com.melmeren.point.StubServerRule
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashLogTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun anUncaughtExceptionSendsACrashLogAndReachesThePreviousHandler() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val handedOn = mutableListOf<Throwable>()
        // Installed before initialize, so it is the handler already in place when the SDK starts;
        // the assertions expect it still to receive the throwable.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn.add(e) }
        try {
            runBlocking { ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID) }
            // A fix with a speed gives the crash log a speed to report.
            stub.deliver(android.location.Location("fused").apply { latitude = -37.8; longitude = 144.9; accuracy = 5f; speed = 10f; time = System.currentTimeMillis() })
            // join waits until the thread has died, so its exception has gone through the handlers
            // before the queued work runs.
            Thread { throw IllegalStateException("Boom in the app") }.apply { start(); join() }
            stub.runQueuedWork()
        } finally {
            // Restores the JVM-wide handler even when a step throws, so later tests do not inherit
            // the recording one.
            Thread.setDefaultUncaughtExceptionHandler(original)
        }

        assertEquals("Boom in the app", handedOn.single().message)
        val log = stub.server.bodies("/datalog").single()["dataLog"] as Map<*, *>
        assertTrue((log["stackTrace"] as String).contains("IllegalStateException: Boom in the app"))
        assertEquals(ServiceManagerWorker.getInstance(context).getInstallRef(), log["installRef"])
        assertTrue(log["phoneModel"].toString().isNotEmpty() && log["deviceId"].toString().isNotEmpty())
        // 10 m/s in km/h.
        assertEquals("36.0", log["speed"])
    }

    private fun sendCrashLog(endpoint: String?): WorkInfo {
        val request = OneTimeWorkRequestBuilder<DataLogWorker>()
            .setInputData(workDataOf("stacktrace" to "java.lang.RuntimeException", "endpoint" to endpoint)).build()
        WorkManager.getInstance(context).enqueue(request)
        stub.runQueuedWork()
        return WorkManager.getInstance(context).getWorkInfoById(request.id).get()!!
    }

    @Test
    fun withoutAnEndpointTheWorkFailsAndWithTheServerDownItIsRetried() {
        ServiceManagerWorker.getInstance(context)
        assertEquals(WorkInfo.State.FAILED, sendCrashLog(null).state)
        // ServerSocket(0) takes a free port and use closes it at once, so the URL names a port
        // with nothing listening.
        val down = sendCrashLog("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/datalog")
        assertEquals(WorkInfo.State.ENQUEUED, down.state)
        // ENQUEUED after one attempt means the worker asked for a retry instead of failing.
        assertEquals(1, down.runAttemptCount)
    }
}
