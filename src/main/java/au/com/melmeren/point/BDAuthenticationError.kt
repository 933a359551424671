/*
 * Defines an authentication error, fatal unless the caller says otherwise, that reports the
 * authentication error code and can travel through a Parcel. writeToParcel stores the reason and
 * then the fatal flag, and the Parcel constructor reads them back in that same order.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

open class BDAuthenticationError(override val reason: String,
                            override val isFatal: Boolean = true): BDError() {

    override val errorCode: Int
        get() = ERROR_CODE_AUTHENTICATION_ERROR

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so an instance of a subclass of this open class never
        // equals a plain BDAuthenticationError, even with the same reason and flag.
        if (javaClass != other?.javaClass) return false

        other as BDAuthenticationError

        if (reason != other.reason) return false
        if (isFatal != other.isFatal) return false

        return true
    }

    override fun hashCode(): Int {
        // Only reason is hashed; two errors that differ only in isFatal share a hash and are told
        // apart by equals.
        return reason.hashCode()
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readBoolean())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
        parcel.writeBoolean(isFatal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BDAuthenticationError> {
        override fun createFromParcel(parcel: Parcel): BDAuthenticationError {
            return BDAuthenticationError(parcel)
        }

        override fun newArray(size: Int): Array<BDAuthenticationError?> {
            return arrayOfNulls(size)
        }
    }
}
