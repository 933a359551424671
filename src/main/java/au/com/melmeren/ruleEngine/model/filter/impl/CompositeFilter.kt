package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType

/**
 * Passes when all of its [filters] pass.
 */
data class CompositeFilter(val filters: List<FilterType<*>>) :
    BaseFilter(criterionProviderKey = "", filterType = FilterType.Type.COMPOSITE.typeName)
