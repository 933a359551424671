package au.com.melmeren.point.net.engine

import au.com.melmeren.ruleEngine.model.action.Action
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.filter.FilterType
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.rule.Rule

object RuleHelper {
    /** The rule's filters, with composite filters opened up. */
    fun getFilters(rule: Rule): Collection<FilterType<*>> = flatten(rule.filter)

    private fun flatten(filter: FilterType<*>): List<FilterType<*>> =
        if (filter is CompositeFilter) filter.filters.flatMap { flatten(it) } else listOf(filter)

    /** The rule's action that tells the app of an entry, if it has one. */
    fun getNotificationAction(rule: Rule): Action? = rule.actions.firstOrNull { it is ApplicationNotificationAction }
}
