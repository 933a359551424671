package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType
import au.com.melmeren.schedule.model.range.TimeOfDayRange
import com.squareup.moshi.JsonClass

/**
 * Passes during [timeOfDayRange].
 */
@JsonClass(generateAdapter = true)
class TimeOfDayRangeFilter(
    val timeOfDayRange: TimeOfDayRange = TimeOfDayRange(),
    filterType: String = FilterType.Type.TIME_OF_DAY_RANGE.typeName,
    criterionProviderKey: String = CriterionKeys.Time.toString()
) : BaseFilter(criterionProviderKey = criterionProviderKey, filterType = filterType)
