package au.com.melmeren.point.net.engine

import com.google.gson.annotations.SerializedName

/**
 * The kind of a part of a chat answer's stream: a piece of the answer's text, or its end.
 */
enum class StreamType {
    @SerializedName("text")
    TEXT,
    @SerializedName("end")
    END
}
