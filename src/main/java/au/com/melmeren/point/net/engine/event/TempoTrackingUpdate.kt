/*
 * Holds a tracking update for a trigger chain, with an optional ETA, ETA direction and
 * destination, which can be rendered as JSON through the shared Moshi instance and passed across
 * Android parcels.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable

import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.ruleEngine.model.rule.Destination

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TempoTrackingUpdate(
    val triggerChainId: String?,
    val eta: Int?,
    val etaDirection: String?,
    val destination: Destination?
) : Parcelable {

    fun toJson(): String {
        return MoshiProvider.moshi()
            .adapter(TempoTrackingUpdate::class.java)
            .toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.triggerChainId)
        // Each nullable value is preceded by an int flag, 0 for null and 1 for present, since
        // writeInt takes a plain int.
        if (this.eta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.eta)
        }
        dest.writeString(this.etaDirection)
        if (this.destination == null) {
            dest.writeInt(0)
            return
        } else {
            dest.writeInt(1)
            this.destination.writeToParcel(dest, flags)
        }
    }

    /**
     * Returns the JSON text, so logging an update serialises it through Moshi.
     */
    override fun toString(): String {
        return toJson()
    }

    class Creator : Parcelable.Creator<TempoTrackingUpdate> {

        /**
         * Reads in exactly the order writeToParcel writes: id, ETA flag and value, direction, then
         * destination flag and body; a flag of 0 skips reading that value.
         */
        override fun createFromParcel(parcel: Parcel) : TempoTrackingUpdate {
            return TempoTrackingUpdate(
                    parcel.readString(),
                    if(parcel.readInt() == 0) { null } else { parcel.readInt() },
                    parcel.readString(),
                    if(parcel.readInt() == 0) { null } else { Destination.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<TempoTrackingUpdate?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TempoTrackingUpdate> = Creator()
    }

}
