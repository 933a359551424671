/*
 * Drives the chat client end to end against StubServerRule's server under Robolectric. Each test
 * starts the SDK, opens a chat from brainAI and collects the stream from sendMessage into a list.
 * It then checks the chunks and the JSON bodies the stub recorded. setUp patches the JVM's
 * HttpURLConnection before every test, because feedback is sent as PATCH.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.IntentFilter
import au.com.melmeren.point.AppConfig
import au.com.melmeren.point.ChatAIError
import au.com.melmeren.point.StubServerRule
import java.net.HttpURLConnection
import java.util.stream.Collectors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        allowPatch()
    }

    private fun startSdk() = runBlocking { ServiceManagerWorker.getInstance(context).initialize(StubServerRule.PROJECT_ID) }

    /**
     * Both non-null assertions rely on startSdk having run first; the test without a started SDK
     * calls BrainAI.getInstance instead.
     */
    private fun chat() = ServiceManagerWorker.getInstance(context).brainAI!!.createNewChat()!!

    @Test
    fun eachMessageStreamsTheServersAnswer() {
        startSdk()
        val chat = chat()

        val first = chat.sendMessage("Is there coffee nearby?").collect(Collectors.toList())
        val second = chat.sendMessage("And a crème brûlée").collect(Collectors.toList())

        // The response texts are joined and trimmed, so the check holds however the stub splits
        // its answer into chunks.
        assertEquals("You asked about 4 words: Is there coffee nearby?", first.joinToString("") { it.response }.trim())
        assertEquals("You asked about 4 words: And a crème brûlée", second.joinToString("") { it.response }.trim())
        assertEquals(StreamType.END, first.last().stream_type)
        assertEquals("coffee", first.last().contexts.single().title)
        // Only the END chunk carries contexts; every earlier chunk must have none.
        assertTrue(first.dropLast(1).all { it.contexts.isEmpty() })
        val received = stub.server.bodies("/chat/bluedot/v1/chat-stream")
        // Both requests must carry the chat's own sessionID, so the second message continues the
        // first one's session.
        assertEquals(listOf(chat.sessionID, chat.sessionID), received.map { it["session_id"] })
        assertEquals("English", received[0]["locale"])
    }

    @Test
    fun feedbackIsAcceptedForAnIssuedResponseOnly() {
        startSdk()
        val chat = chat()
        val responseId = chat.sendMessage("coffee").collect(Collectors.toList()).first().response_id

        // null means the feedback was accepted; the stub records it under the response ID.
        assertNull(chat.submitFeedback(responseId, Chat.ChatFeedback.LIKED))
        assertEquals("liked", stub.server.feedback[responseId])
        assertTrue(chat.submitFeedback("unknown-response", Chat.ChatFeedback.DISLIKED) is ChatAIError)
    }

    @Test
    fun withoutAKeyThereIsNoChatAndARefusedKeyGivesAnEmptyStream() {
        assertNull(BrainAI.getInstance(context).createNewChat())
        // Runs the main looper so the error broadcast reaches the stub's receiver before
        // serviceErrors is read.
        ShadowLooper.idleMainLooper()
        assertEquals(BDError.ERROR_CODE_AUTHENTICATION_ERROR, stub.serviceErrors.single().errorCode)

        startSdk()
        // Overwritten after startSdk has stored the stub's key, so the next chat request carries a
        // key the stub refuses.
        AppConfig(context).chatApiKey = "wrong-key"
        val parts = chat().sendMessage("coffee").collect(Collectors.toList())
        ShadowLooper.idleMainLooper()

        assertTrue(parts.isEmpty())
        assertEquals(BDError.ERROR_CODE_CHAT_AI_ERROR, stub.serviceErrors.last().errorCode)
    }

    companion object {
        /**
         * Android's HttpURLConnection sends PATCH, which the chat feedback uses; the JVM's, which
         * Robolectric runs on, refuses it. This gives the JVM's the same method list.
         */
        fun allowPatch() {
            // The field is static, so get(null) returns the one array every connection in the JVM
            // checks, and writing into it changes the allowed methods for the rest of the run.
            val methods = HttpURLConnection::class.java.getDeclaredField("methods").apply { isAccessible = true }.get(null) as Array<String>
            // The check stops a second swap; TRACE gives up its slot so the array keeps its
            // length.
            if ("PATCH" !in methods) methods[methods.indexOf("TRACE")] = "PATCH"
        }
    }
}
