/*
 * A tempo error, non-fatal by default, that keeps its reason but not its fatal flag when sent
 * through a Parcel.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

class BDTempoError(
    override val reason: String,
    override val isFatal: Boolean = false
) : BDError() {
    override val errorCode: Int
        get() = ERROR_CODE_TEMPO_ERROR

    /**
     * The second argument is fixed at false because writeToParcel writes the reason alone, so the
     * flag cannot be read back.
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

    companion object CREATOR : Parcelable.Creator<BDTempoError> {
        override fun createFromParcel(parcel: Parcel): BDTempoError {
            return BDTempoError(parcel)
        }

        override fun newArray(size: Int): Array<BDTempoError?> {
            return arrayOfNulls(size)
        }
    }
}
