/*
 * A persistence error, fatal by default, that can travel through a Parcel as its reason and fatal
 * flag; with no equals override, two instances with the same reason are still unequal.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

class BDPersistenceError(
    override val reason: String,
    override val isFatal: Boolean = true
) : BDError() {

    /**
     * The code is stored once per instance in a backing field instead of coming from a getter.
     */
    override val errorCode = ERROR_CODE_PERSISTENCE_ERROR

    /**
     * Reads the reason (a null one becomes empty) and then the flag, in the order writeToParcel
     * writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readBoolean()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
        parcel.writeBoolean(isFatal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BDPersistenceError> {
        override fun createFromParcel(parcel: Parcel): BDPersistenceError {
            return BDPersistenceError(parcel)
        }

        override fun newArray(size: Int): Array<BDPersistenceError?> {
            return arrayOfNulls(size)
        }
    }
}
