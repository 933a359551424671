/*
 * A mutable latitude and longitude pair that acts as a POINT geometry. Equality compares both
 * coordinates, clone copies them, and writeToParcel and CREATOR must keep the same field order.
 */
package au.com.melmeren.model.geo

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A position on the Earth's surface in degrees. Parcelled by hand, latitude then longitude, so that
 * Kotlin code can use [CREATOR].
 */
class Point(var latitude: Double, var longitude: Double) : Geometry, Serializable, Cloneable {

    override val geometryType: String
        get() = GeometryType.POINT.typeName

    /**
     * Returns a new Point, so changing the copy's coordinates leaves the original as it was.
     */
    public override fun clone(): Any = Point(latitude, longitude)

    override fun equals(other: Any?): Boolean =
        other is Point && latitude == other.latitude && longitude == other.longitude

    override fun hashCode(): Int = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString(): String = "Point{latitude=$latitude, longitude=$longitude}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Point> {
            // Kotlin evaluates arguments left to right, so the first readDouble is latitude, in
            // the order writeToParcel wrote it.
            override fun createFromParcel(parcel: Parcel): Point = Point(parcel.readDouble(), parcel.readDouble())

            override fun newArray(size: Int): Array<Point?> = arrayOfNulls(size)
        }
    }
}
