package au.com.melmeren.point.net.engine

/**
 * A chat message as the chat service receives it (Gson, field names as sent).
 */
data class RequestDto(
    val user_id: String,
    val session_id: String,
    val input: String,
    val locale: String
)
