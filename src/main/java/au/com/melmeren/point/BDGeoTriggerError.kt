/*
 * A geo-trigger error, non-fatal by default, whose equality comes from the data class and whose
 * parcel form holds the reason and then the fatal flag.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

data class BDGeoTriggerError(
    override val reason: String,
    override val isFatal: Boolean = false,
): BDError() {

    /**
     * A null reason read from the parcel becomes an empty string instead of failing, and the
     * boolean must be read after the string to match writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readBoolean())

    override val errorCode: Int
        get() = ERROR_CODE_GEO_TRIGGER_ERROR

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
        parcel.writeBoolean(isFatal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BDGeoTriggerError> {
        override fun createFromParcel(parcel: Parcel): BDGeoTriggerError {
            return BDGeoTriggerError(parcel)
        }

        override fun newArray(size: Int): Array<BDGeoTriggerError?> {
            return arrayOfNulls(size)
        }
    }
}
