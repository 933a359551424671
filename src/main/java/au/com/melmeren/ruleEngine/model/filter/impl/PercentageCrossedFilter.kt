package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.FilterType

/**
 * Passes once the device has crossed [percentage] of its fence [filters] within [durationSeconds].
 */
internal class PercentageCrossedFilter(
    override val percentage: Double,
    override val durationSeconds: Long,
    override val filters: List<FilterType<*>>
) : AbstractCrossedFenceFilter(percentage, durationSeconds, filters = filters,
    filterType = FilterType.Type.PERCENTAGE_CROSSED.typeName)
