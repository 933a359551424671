package au.com.melmeren.point.api

import android.content.Context
import au.com.melmeren.point.ChatAIError
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.net.engine.BrainAI
import au.com.melmeren.point.net.engine.Chat
import au.com.melmeren.point.net.engine.LogContext
import au.com.melmeren.point.net.engine.FeedbackDto
import au.com.melmeren.point.net.engine.RequestDto
import au.com.melmeren.point.net.engine.ServiceManagerWorker
import au.com.melmeren.point.net.engine.StreamingResponseDto
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.util.stream.Stream
import kotlin.streams.asStream

/**
 * Service to interact with the Chat AI engine.
 */
internal class ChatService(private var context: Context) {

    /**
     * Read once at construction, so a later change to the worker's brainAI is not seen by this
     * instance.
     */
    private val brainAI: BrainAI? = ServiceManagerWorker.getInstance(context).brainAI

    private var chatUrl: String = brainAI?.apiUrl + brainAI?.chatEndpoint

    /**
     * Every request sends JSON and asks for newline-delimited JSON. A null brainAI fails on the
     * API key header.
     */
    private fun openConnection(url: URL, method: String): HttpURLConnection {
        val connection = url.openConnection() as HttpURLConnection
        LogContext(context).log(
            "ChatService createConnection $url"
        )
        connection.apply {
            requestMethod = method
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/x-ndjson")
            setRequestProperty("X-API-Key", brainAI!!.apiKey)
            useCaches = false
            doInput = true
            doOutput = true
            // The connection is opened here, before the caller writes the request body.
            connect()
            instanceFollowRedirects = true
            connectTimeout = 2000
            readTimeout = 2000
        }
        return connection
    }

    /**
     * Sends a chat message to the Chat AI engine and returns a stream of responses.
     * 
     * Follows an HTTP 307/308 redirect once by re-posting the request to the new location,
     * provided that location has the same scheme, host and port as the chat URL.
     * 
     * @param message The chat request containing user query and context
     * @return Stream of chat responses, or empty stream on error
     * @throws Exception if the connection or parsing fails
     */
    fun sendChat(message: RequestDto): Stream<StreamingResponseDto> {
        // Serialized once so that exactly the same body can be re-posted if the request is
        // redirected.
        val json = Gson().toJson(message)
        LogContext(context).log(
            "ChatService createConnection for Chat $json"
        )

        var connection = openConnection(URL(chatUrl), "POST")

        // The body must be written and the stream closed before responseCode is read, because
        // reading the code completes the request.
        val out = DataOutputStream(connection.outputStream)
        out.write(json.toByteArray(Charsets.UTF_8))
        out.flush()
        out.close()

        LogContext(context).log(
            "ChatService responseCode ${connection.responseCode}"
        )

        // Only 307 and 308 are handled, since they keep the method and body. A second redirect is
        // not followed and falls to the error branch.
        if (connection.responseCode == 308 || connection.responseCode == 307) {
            val location = URLDecoder.decode(connection.getHeaderField("Location"), "UTF-8")
            val baseUrl = URL(chatUrl)
            // A relative Location such as "/v2/chat" resolves against chatUrl to an absolute URL
            // on the same host.
            val baseUrlResolved = URL(baseUrl, location)

            // Otherwise the redirect code reaches the error branch below, so the X-API-Key header
            // is only re-sent to the chat URL's origin.
            if (isSameOrigin(baseUrl, baseUrlResolved)) {
                connection.disconnect()
                connection = openConnection(baseUrlResolved, "POST")

                val out = DataOutputStream(connection.outputStream)
                out.write(json.toByteArray(Charsets.UTF_8))
                out.flush()
                out.close()
            }
        }

        LogContext(context).log(
            "ChatService after connect url ${connection.responseCode}"
        )

        when (connection.responseCode) {
            // Only 200 counts as success. The connection stays open because the returned stream
            // reads from it lazily.
            HttpURLConnection.HTTP_OK -> {
                val stream = connection.inputStream

                return parseStream(stream)
            }
            else -> {
                LogContext(context).log(
                    "ChatService error ${connection.responseCode}"
                )
                // Errors are broadcast and an empty stream is returned instead of throwing.
                DeviceStatusHelper.broadcastError(
                    error = ChatAIError("Chat AI Error ${connection.responseCode}"),
                    context = context
                )
                connection.disconnect()
                return Stream.empty()
            }
        }
    }

    private fun isSameOrigin(first: URL, second: URL): Boolean {
        val firstPort = if (first.port == -1) first.defaultPort else first.port
        val secondPort = if (second.port == -1) second.defaultPort else second.port
        return first.protocol.equals(second.protocol, ignoreCase = true) &&
            first.host.equals(second.host, ignoreCase = true) &&
            firstPort == secondPort
    }

    /**
     * Parses a streaming response from the Chat AI engine.
     * 
     * The response is newline-delimited JSON (ndjson) format, where each line
     * contains a separate JSON object. This method creates a stream that reads
     * one line at a time and converts it to a StreamingResponseDto.
     * 
     * @param stream The input stream from the HTTP connection
     * @return Stream of parsed chat responses
     */
    private fun parseStream(stream: InputStream): Stream<StreamingResponseDto> {
        val inner = BufferedReader(InputStreamReader(stream))
        // Lines are read only as the stream is consumed. The reader and the input stream are
        // closed once the last line has been read, or when the caller closes the stream.
        return generateSequence { readNextResponse(inner, stream) }.asStream().onClose { inner.close() }
    }

    /**
     * Reads the next response from the buffered reader.
     * 
     * Reads one line at a time from the stream. When no more lines are available,
     * closes the reader and stream and returns null.
     * 
     * @param inner The buffered reader for reading lines
     * @param stream The input stream to close when done
     * @return The next response, or null when stream is exhausted
     * @throws Exception if reading or parsing fails
     */
    private fun readNextResponse(inner: BufferedReader, stream: InputStream): StreamingResponseDto? {
        val line = inner.readLine()
        if (line == null) {
            inner.close()
            stream.close()
            return null
        }
        // Each line is parsed on its own. A null result ends the sequence just as end of input
        // does.
        return Gson().fromJson(line, StreamingResponseDto::class.java)
    }
    
    /**
     * Sends feedback data for a chat response.
     * 
     * The feedback is sent to the endpoint identified by the response ID.
     * 
     * @param responseId The unique identifier of the response to provide feedback for
     * @param feedback The feedback data containing user's assessment of the response
     * @return ChatAIError if the request fails, null on success
     * @throws Exception if the connection or request fails
     */
    fun sendFeedback(responseId: String, feedback: Chat.ChatFeedback): ChatAIError? {
        val apiUrl = brainAI?.apiUrl
        // For example, an endpoint of "x/{response_id}" with ID "abc" becomes "x/abc".
        val feedbackEndpoint = brainAI?.feedbackEndpoint?.replace("{response_id}", responseId)
        val url = apiUrl + feedbackEndpoint

        val feedbackDto = FeedbackDto(feedback)
        val json = Gson().toJson(feedbackDto)

        val connection = openConnection(URL(url), "PATCH")

        val out = DataOutputStream(connection.outputStream)
        out.write(json.toByteArray(Charsets.UTF_8))
        out.flush()
        out.close()

        when (connection.responseCode) {
            // Only 204 counts as success, and the response body is not read.
            HttpURLConnection.HTTP_NO_CONTENT -> {
                LogContext(context).log(
                    "ChatService Feedback response ${connection.responseCode}"
                )
                return null
            }
            else -> {
                LogContext(context).log(
                    "ChatService error ${connection.responseCode}"
                )
                connection.disconnect()
                return ChatAIError("Chat AI Feedback Error ${connection.responseCode}")
            }
        }
    }
}
