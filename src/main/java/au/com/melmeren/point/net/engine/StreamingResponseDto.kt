/*
 * Holds one streamed response; every field but stream_type defaults to empty.
 */
package au.com.melmeren.point.net.engine

data class StreamingResponseDto(
    val response: String = "",
    val response_id: String = "",
    val contexts: List<BDStreamingResponseDtoContext> = emptyList(),
    val stream_type: StreamType
)
