/*
 * Carries a zone's id, name, check-out flag, destination, fences, enabled flag and custom data as
 * a Parcelable value. Fences, enabled and customData change only through internal members, while
 * public readers get read-only views. writeToParcel sets a fixed field order, and
 * ZoneInfoCreator.createFromParcel reads it back in the same order, with a 0/1 flag before each
 * nullable part. Equality and hashing use zoneId alone, ignoring case.
 */
package au.com.melmeren.point.net.engine

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.ruleEngine.model.rule.Destination

/**
 * Describe fields of a zone in the response data created by the SDK.
 */
@Suppress("unused")
class ZoneInfo(
    /**
     * Unique id assigned to the zone when created.
     */
    val zoneId: String?,
    /**
     * User assigned zone name when created.
     */
    val zoneName: String?,
    val isCheckOut: Boolean?,
    /**
     * Optional rule engine [Destination] of this zone.
     */
    val destination: Destination? = null,
    fences: HashSet<FenceInfo> = HashSet(),
    enabled: Boolean = true,
    customData: Map<String, String>? = null,
    @Deprecated("No longer used")
    val description: String? = null
) : Parcelable {
    /**
     * The set passed in is kept, not copied, so fences returns this same object and addFence
     * changes it.
     */
    private val mutableFences: HashSet<FenceInfo> = fences

    var customData: Map<String, String>? = customData
        internal set

    /**
     * A set of [FenceInfo] objects for each fence defined in this zone.
     */
    val fences: Set<FenceInfo>
        get() = mutableFences

    /**
     * Starts from the constructor argument; only disableZone and enableZone change it afterwards.
     */
    private var enabled: Boolean = enabled

    /**
     * Whether the zone is enabled.
     */
    val isZoneEnabled: Boolean
        get() = enabled

    /**
     * Scans the whole set and skips a fence whose id matches one already held, so a matching id
     * alone is enough to keep it out.
     */
    internal fun addFence(fence: FenceInfo) {
        // Return early if we already have this fence
        for (innerFence in this.mutableFences) {
            if (innerFence.id == fence.id) {
                return
            }
        }

        // If we got here that means the fence doesn't exist in the set, so add it
        this.mutableFences.add(fence)
    }

    internal fun disableZone() {
        this.enabled = false
    }

    internal fun enableZone() {
        enabled = true
    }

    /**
     * Compares zone ids ignoring case, so zones "ABC" and "abc" are equal even when their names or
     * fences differ.
     */
    override fun equals(other: Any?): Boolean {
        return this.zoneId.equals((other as? ZoneInfo)?.zoneId, ignoreCase = true)
    }

    override fun hashCode(): Int {
        // Hashed as compared: ids that differ only in case hash alike.
        return if (zoneId != null) zoneId.lowercase().hashCode() else 0
    }

    override fun toString(): String {
        return "ZoneInfo{" +
                "zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", description='" + description + '\'' +
                ", destination='" + this.destination.toString() + '\'' +
                ", customData='" + this.customData + '\'' +
                ", fences=" + fences +
                ", enabled=" + enabled +
                ", checkout=" + isCheckOut +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the parcel format: each nullable part writes 0 when null, or 1 then its
     * data. For example, isCheckOut false writes 1 then 0, and customData with two pairs writes 1,
     * 2, then a key and a value for each pair.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(zoneId)
        dest.writeString(zoneName)
        if (this.isCheckOut == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (this.isCheckOut) 1 else 0)
        }
        if (this.destination == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            destination.writeToParcel(dest, flags)
        }
        // The count goes first, so the reader knows how many FenceInfo records follow.
        dest.writeInt(mutableFences.size)
        for (fence in this.mutableFences) fence.writeToParcel(dest, flags)
        dest.writeInt(if (enabled) 1 else 0)
        if (customData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(customData!!.size)
            for ((key, value) in customData!!) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }
        dest.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoneInfo> = ZoneInfoCreator()
    }

    /**
     * Reads fields in the order writeToParcel wrote them. A change to either side must be mirrored
     * in the other, or every later field is misread.
     */
    class ZoneInfoCreator : Parcelable.Creator<ZoneInfo> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(`in`: Parcel): ZoneInfo {
            val zoneId = `in`.readString()
            val zoneName = `in`.readString()
            val hasValue = `in`.readInt()
            val isCheckout = if (hasValue == 0) {
                null
            } else {
                `in`.readInt() != 0
            }
            val destination = if (`in`.readInt() == 0) {
                null
            } else {
                Destination.CREATOR.createFromParcel(`in`)
            }
            val fenceSize = `in`.readInt()
            // The written count presizes the set, and the loop reads exactly that many fences
            // before the enabled flag.
            val fences = HashSet<FenceInfo>(fenceSize)
            for (i in 0 until fenceSize) {
                fences.add(
                    FenceInfo.CREATOR.createFromParcel(`in`)
                )
            }
            val enabled = `in`.readInt() != 0
            // Built with nullable types because readString returns String?, then cast to
            // Map<String, String>? when passed to the constructor.
            var customData: MutableMap<String?, String?>? = null
            if (`in`.readInt() != 0) {
                val customDataSize = `in`.readInt()
                // LinkedHashMap keeps the pairs in the order they were written.
                customData = LinkedHashMap(customDataSize)
                for (i in 0 until customDataSize) {
                    customData[`in`.readString()] = `in`.readString()
                }
            }
            val description = `in`.readString()
            return ZoneInfo(
                zoneId,
                zoneName,
                isCheckout,
                destination,
                fences,
                enabled,
                customData as Map<String, String>?,
                description
            )
        }

        override fun newArray(size: Int): Array<ZoneInfo?> {
            return arrayOfNulls(size)
        }
    }
}
