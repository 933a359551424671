/*
 * Holds a destination with a required id and optional name, address, location and string map of
 * custom data. It converts itself to JSON through the shared Moshi instance and to an Android
 * Parcel. writeToParcel and ParcelCreator.createFromParcel must handle the fields in exactly the
 * same order, with an Int flag before each nullable structured field.
 */
package au.com.melmeren.ruleEngine.model.rule

import android.os.Parcel
import android.os.Parcelable
import au.com.melmeren.model.geo.Point
import au.com.melmeren.point.data.MoshiProvider
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi code generation pairs this class with DestinationJsonAdapter, which toJson reaches through
 * MoshiProvider.
 */
@JsonClass(
        generateAdapter = true
)
class Destination(
        val name: String?,
        val address: String?,
        val destinationId: String,
        val location: Point?,
        val customData: Map<String, String>?
) : Serializable, Parcelable {

    //region Serialisation
    /**
     * Serialises itself to JSON format.
     *
     * @return JSON string of this destination.
     */
    fun toJson(): String = MoshiProvider.moshi().adapter(Destination::class.java).toJson(this)

    /**
     * Returns the JSON form of this destination.
     */
    override fun toString(): String = toJson()
    //endregion

    //region Parcelize
    override fun describeContents(): Int = 0

    /**
     * Layout: name, address and destinationId; then 0, or 1 followed by the Point; then 0, or 1
     * followed by the size and the key and value strings in map order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(name)
            writeString(address)
            writeString(destinationId)
            location.also {
                if (it == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    it.writeToParcel(this, flags)
                }
            }
            // The flag keeps a null map apart from an empty one: null writes only 0, while an
            // empty map writes 1 and then a size of 0.
            if (customData == null)
                parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(customData.size)
                customData.forEach {
                    parcel.writeString(it.key)
                    parcel.writeString(it.value)
                }
            }
        }
    }

    class ParcelCreator: Parcelable.Creator<Destination> {
        override fun createFromParcel(parcel: Parcel): Destination {
            return with(parcel) {
                // Reads follow the write order exactly; any mismatch would shift every later
                // field.
                Destination(
                        readString(),
                        readString(),
                        readString()!!,
                        readInt().run {
                            if (this == 0) null
                            else Point.CREATOR.createFromParcel(parcel)
                        },
                        if (parcel.readInt()==0) null else {
                            var size = parcel.readInt()
                            val map = LinkedHashMap<String,String>(size)
                            // The post-decrement runs the loop exactly size times. For size 2 the
                            // checks are 2>0 and 1>0, then 0>0 stops the loop.
                            while (size-- > 0)
                                map.put(parcel.readString()!!, parcel.readString()!!)
                            map
                        }
                )
            }
        }

        override fun newArray(size: Int): Array<Destination?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Destination> = ParcelCreator()

    }
    //endregion
}
