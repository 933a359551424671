package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType

/**
 * Passes when its [filters] pass one after the other, in order.
 */
internal data class SequenceFilter(val filters: List<FilterType<*>>) :
    BaseFilter(criterionProviderKey = "", filterType = FilterType.Type.SEQUENCE.typeName)
