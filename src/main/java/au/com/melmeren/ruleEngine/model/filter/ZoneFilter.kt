package au.com.melmeren.ruleEngine.model.filter

import au.com.melmeren.model.geo.ISpatialObject

/**
 * A filter over a place: it passes while the device is at [spatialObject].
 */
abstract class ZoneFilter(criterionProviderKey: String, filterType: String) :
    BaseFilter(criterionProviderKey = criterionProviderKey, filterType = filterType) {
    abstract val spatialObject: ISpatialObject
}
