package au.com.melmeren.model.geo

/** Types of object, each identified by its [obName]. */
enum class ObjectType(val obName: String) {
  /**
   * Currently the only defined object type.
   */
  FENCE("fence");
}
