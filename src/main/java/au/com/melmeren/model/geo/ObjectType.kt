package au.com.melmeren.model.geo

/** Types of object, each identified by its [typeName]. */
enum class ObjectType(val typeName: String) {
  /**
   * Currently the only defined object type.
   */
  FENCE("fence");
}
