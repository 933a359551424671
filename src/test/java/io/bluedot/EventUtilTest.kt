/*
 * Checks which React context EventUtil.sendEvent emits an event through, depending on the hosts
 * the application exposes. Robolectric installs ReactTestApp as the application. Each test sets
 * its hosts, sends an event, then reads the emittedEvents list that the ReactContext stub records
 * on every emit. The cases are a started ReactHost, a ReactHost whose context appears only later,
 * a ReactNativeHost, and no host at all.
 */
package io.bluedot

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.WritableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** An app with React Native, whose hosts each test chooses. */
class ReactTestApp : Application(), ReactApplication {
    var host: ReactHost? = null
    var nativeHost: ReactNativeHost? = null
    override fun getReactHost(): ReactHost? = host
    override fun getReactNativeHost(): ReactNativeHost? = nativeHost
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ReactTestApp::class)
class EventUtilTest {
    private val app = RuntimeEnvironment.getApplication() as ReactTestApp
    /**
     * An empty map, so assertSame below checks that this very object reaches the emitter.
     */
    private val params = object : WritableMap {}

    @Test
    fun aRunningReactHostGetsTheEvent() {
        // start() creates the context at once, so the context already exists before the send.
        app.host = ReactHost().apply { start() }

        EventUtil.sendEvent(app, "geoTrigger", params)

        val emitted = app.host!!.currentReactContext.emittedEvents.single()
        assertEquals("geoTrigger", emitted[0])
        assertSame(params, emitted[1])
    }

    @Test
    fun aReactHostWithoutContextDeliversOnceItStarts() {
        val host = ReactHost()
        app.host = host

        EventUtil.sendEvent(app, "tempo", params)
        val context = host.currentReactContext
        // Each creation replaces currentReactContext with a new context, so the last assertion
        // expects the event not to be emitted a second time into that new one.
        host.createReactContextInBackground()

        assertEquals(listOf("tempo"), context.emittedEvents.map { it[0] })
        assertTrue(host.currentReactContext.emittedEvents.isEmpty())
    }

    @Test
    fun aReactNativeHostStartsItsContextToDeliverAndNoHostIsLogged() {
        app.nativeHost = ReactNativeHost()
        EventUtil.sendEvent(app, "serviceError", params)
        val manager = app.nativeHost!!.reactInstanceManager
        assertEquals(listOf("serviceError"), manager.currentReactContext.emittedEvents.map { it[0] })

        // With both hosts null, the send is expected only to log a message under the
        // BluedotReactPlugin tag.
        app.nativeHost = null
        EventUtil.sendEvent(app, "lost", params)
        assertTrue(ShadowLog.getLogsForTag("BluedotReactPlugin").any { it.msg.contains("Could not access ReactHost or ReactNativeHost to emit lost") })
    }
}
