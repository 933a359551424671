package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

/**
 * Represent an ChatAI Exception. To get the caused reason, call `getReason` method.
 * To get the error codes, use {@link #getErrorCode()}
 */
class ChatAIError(
    override val reason: String = "Chat AI Error",
    override val isFatal: Boolean = false
) : BDError(){
    /**
     * isFatal is not written, so a restored instance takes the default false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<ChatAIError> {
        override fun createFromParcel(parcel: Parcel): ChatAIError {
            // A null string becomes the text "null" through toString, not the default reason.
            return ChatAIError(parcel.readString().toString())
        }

        override fun newArray(size: Int): Array<ChatAIError?> {
            return arrayOfNulls(size)
        }
    }

    override val errorCode: Int
        get() = ERROR_CODE_CHAT_AI_ERROR
}
