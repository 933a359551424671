/*
 * Represents one chat session. sendMessage packs the user, session, input and locale into a
 * RequestDto and returns the stream from ChatService. submitFeedback sends a liked or disliked
 * reaction for a response id. Both catch every exception. A failed send is logged, broadcast as a
 * ChatAIError and becomes an empty stream. A failed feedback call is logged and returned as a
 * ChatAIError instead of being broadcast.
 */
package au.com.melmeren.point.net.engine

import android.content.Context
import au.com.melmeren.point.ChatAIError
import au.com.melmeren.point.DeviceStatusHelper
import au.com.melmeren.point.api.ChatService
import com.google.gson.annotations.SerializedName
import java.util.stream.Stream

data class Chat (
    val sessionID: String,
    var userID: String = "",
    var language: String = "English",
    private val context: Context
) {

    private var apiClient = ChatService(context)

    enum class ChatFeedback{
        // Gson writes these lowercase names as the enum's JSON values.
        @SerializedName("liked")
        LIKED,
        @SerializedName("disliked")
        DISLIKED
    }

    fun sendMessage(message: String): Stream<StreamingResponseDto> {

        return try {
            val requestDto = RequestDto(user_id = userID, session_id = sessionID, input = message, locale = language)
                 apiClient.sendChat(requestDto)
        } catch (e: Exception){
            LogContext(context).log("ChatService sendMessage Exception $e")
            DeviceStatusHelper.broadcastError(ChatAIError("Chat AI Error ${e.localizedMessage}"), context)
            Stream.empty()
        }

    }

    fun submitFeedback(responseId: String, feedback: ChatFeedback): ChatAIError? {

        return try {
            apiClient.sendFeedback(responseId, feedback)
        } catch (e: Exception){
            LogContext(context).log("ChatService submitFeedback $e")
            ChatAIError("Chat AI Exception occurred during submitFeedback ${e.localizedMessage}")
        }

    }

}
