/*
 * Holds a zone's UUID, name and string-to-string custom data. It is sent either to JSON through
 * the shared Moshi instance or across an Android Parcel, where writeToParcel and
 * Creator.createFromParcel must use one field order.
 */
package au.com.melmeren.point.net.engine.event

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.point.data.MoshiProvider
import com.squareup.moshi.JsonClass
import java.util.LinkedHashMap
import java.util.UUID

@JsonClass(generateAdapter = true)
data class NotificationZoneInfo(val id: UUID, val name: String, val customData: Map<String, String>) : Parcelable {

    fun toJson(): String {
        val adapter = MoshiProvider.moshi().adapter(NotificationZoneInfo::class.java)
        return adapter.toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is the id as a Serializable, then the name, then the entry count, then each key
     * followed by its value; two entries, for example, write four strings after the count.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(id)
        dest.writeString(name)
        dest.writeInt(customData.size)
        customData.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    class Creator : Parcelable.Creator<NotificationZoneInfo> {
        override fun createFromParcel(source: Parcel): NotificationZoneInfo {
            val id = source.readSerializable() as UUID
            val name = source.readString()!!
            val customDataSize = source.readInt()
            // LinkedHashMap keeps the entries in the order they were written; a null key or value
            // read back throws at the !!.
            val customData = LinkedHashMap<String, String>(customDataSize)
            for (i in 0 until customDataSize) {
                customData[source.readString()!!] = source.readString()!!
            }
            return NotificationZoneInfo(id, name, customData)
        }

        override fun newArray(size: Int): Array<NotificationZoneInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationZoneInfo> = Creator()
    }
}
