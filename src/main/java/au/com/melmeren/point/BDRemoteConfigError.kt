/*
 * A remote-config error, non-fatal by default, whose parcel form holds only its reason.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

class BDRemoteConfigError(
    override val reason: String,
    override val isFatal: Boolean = false
) : BDError() {
    override val errorCode: Int
        get() = ERROR_CODE_REMOTE_CONFIG_ERROR

    /**
     * isFatal is never written to the parcel, so a rebuilt copy always has false; an error made
     * with isFatal = true arrives as non-fatal.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        false
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BDRemoteConfigError> {
        override fun createFromParcel(parcel: Parcel): BDRemoteConfigError {
            return BDRemoteConfigError(parcel)
        }

        override fun newArray(size: Int): Array<BDRemoteConfigError?> {
            return arrayOfNulls(size)
        }
    }
}
