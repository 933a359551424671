package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.application.model.filter.CriterionKeys
import au.com.melmeren.ruleEngine.model.filter.BaseFilter
import au.com.melmeren.ruleEngine.model.filter.FilterType
import au.com.melmeren.schedule.model.value.CalendarDate

/**
 * Passes on the days from [start] to [end], both included.
 */
internal data class CalendarDateRangeFilter(val start: CalendarDate, val end: CalendarDate) :
    BaseFilter(criterionProviderKey = CriterionKeys.Time.toString(), filterType = FilterType.Type.CALENDER_DATE_RANGE.typeName)
