package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType

/**
 * Passes while the device's speed, in metres per second, lies in the range.
 */
internal data class SpeedFilter(val minSpeed: Double, val maxSpeed: Double) :
    BaseFilter(criterionProviderKey = "Speed", filterType = FilterType.Type.SPEED.typeName)
