package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType

/**
 * Passes while the device's bearing, in degrees, lies in the range.
 */
internal data class BearingFilter(val minBearing: Double, val maxBearing: Double) :
    BaseFilter(criterionProviderKey = "Bearing", filterType = FilterType.Type.BEARING.typeName)
