package au.com.melmeren.model.geo

/** Types of geometric object this SDK understands. */
enum class GeometryType(val typeName: String) {
  CIRCLE("circle"),
  LINE_STRING("lineString"),
  /**
   * Unlike the others this name is capitalised; match it exactly.
   */
  POINT("Point"),
  POLYGON("polygon"),
  BOUNDING_BOX("boundingBox")
}
