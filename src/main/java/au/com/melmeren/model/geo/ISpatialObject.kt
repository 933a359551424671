/*
 * The contract of anything placed in space: a type name string plus a Geometry.
 */
package au.com.melmeren.model.geo

interface ISpatialObject {
    val objectType: String
    val geometry: Geometry
}
