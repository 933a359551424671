package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.ruleEngine.model.action.Action
import au.com.melmeren.ruleEngine.model.filter.FilterType

/**
 * A zone's rule: when [filter] passes, [actions] run. [ruleId] is the zone's id (a UUID's text),
 * [name] its name and [customData] the app's data for it.
 */
data class Rule(
    val ruleId: String,
    val name: String,
    val filter: FilterType<*>,
    val actions: List<Action>,
    val destination: Destination? = null,
    val customData: Map<String, String> = emptyMap()
)
