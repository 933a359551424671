/*
 * Makes a fence's id and name parcelable by hand: writeToParcel writes id then name, and CREATOR
 * reads them back in that order, so the two must change together.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcel
import android.os.Parcelable

/**
 * One fence of a zone, as the app sees it.
 */
data class FenceInfo(val id: String, val name: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FenceInfo> {
            // Throws if either string reads back as null.
            override fun createFromParcel(source: Parcel) = FenceInfo(source.readString()!!, source.readString()!!)

            override fun newArray(size: Int): Array<FenceInfo?> = arrayOfNulls(size)
        }
    }
}
