/*
 * Ties a Fence to the Location criterion key and the FENCE filter type. A getter hands the fence
 * itself to ZoneFilter as its spatial object on each access.
 */
package au.com.melmeren.application.model.filter.impl

import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.FilterType
import au.com.melmeren.ruleEngine.model.filter.ZoneFilter

/**
 * Passes while the device is inside [fence].
 */
data class FenceFilter(val fence: Fence) :
    ZoneFilter(criterionProviderKey = CriterionKeys.Location.toString(), filterType = FilterType.Type.FENCE.typeName) {
    override val spatialObject: ISpatialObject
        get() = fence
}
