package au.com.melmeren.model.geo

import android.os.Parcelable

/** An object that represents anything this SDK can understand as a geographical object. */
interface Geometry : Parcelable {
  /**
   * The type name of this object.
   *
   * @see [GeometryType].
   */
  val geometryType: String

  /**
   * Taken from the runtime class, so a LineString reports "LineString".
   */
  val className: String
    get() = this::class.java.simpleName
}
