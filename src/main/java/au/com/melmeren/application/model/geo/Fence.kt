package au.com.melmeren.application.model.geo

import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.ObjectType

/**
 * A named area of a zone. [id] holds a UUID's text.
 */
data class Fence(val id: String, val name: String, override val geometry: Geometry) : ISpatialObject {
    override val objectType: String
        get() = ObjectType.FENCE.typeName
}
