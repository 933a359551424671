package au.com.melmeren.point

import au.com.melmeren.point.net.engine.EngineConfig
import java.io.File
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Starts the stub server in-process on a free port and points the SDK's settings at it. */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        TestSingletons.reset()
        server = StubServer(File("stubs/data/projects.json")).start(0)
        EngineConfig.getInstance(RuntimeEnvironment.getApplication()).apply {
            clearProject()
            globalConfigUrl = "${server.baseUrl}/config/"
            notificationUrl = "${server.baseUrl}/"
        }
    }

    override fun after() = server.stop()

    companion object {
        const val PROJECT_ID = "6b7c1f6e-3f0a-4a52-9a1e-0f6d2b1c9a11"
    }
}
