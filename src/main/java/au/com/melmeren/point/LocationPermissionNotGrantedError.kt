/*
 * A BDError that is non-fatal by default and reports the location-permission error code. It
 * parcels its reason and fatal flag and rebuilds itself from them.
 */
package au.com.melmeren.point

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.net.engine.BDError

/**
 * The app has not been granted the location permission that the SDK needs.
 */
class LocationPermissionNotGrantedError(
    override val reason: String = "Location permission not granted",
    override val isFatal: Boolean = false
) : BDError() {
    override val errorCode: Int
        get() = ERROR_CODE_LOCATION_SERVICE_PERMISSIONS

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
        // Written as 1 or 0. Reading treats any nonzero value as true.
        parcel.writeInt(if (isFatal) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * A companion named CREATOR is reachable from Java as the static field CREATOR, which
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<LocationPermissionNotGrantedError> {
        /**
         * Reads the reason, then the flag, in the order they were written. A null reason becomes
         * an empty string.
         */
        override fun createFromParcel(parcel: Parcel) =
            LocationPermissionNotGrantedError(parcel.readString() ?: "", parcel.readInt() != 0)

        override fun newArray(size: Int): Array<LocationPermissionNotGrantedError?> = arrayOfNulls(size)
    }
}
