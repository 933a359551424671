package au.com.melmeren.ruleEngine.model.filter

import java.util.UUID

/**
 * What every filter has: its name, the key of the criterion it reads, its type label, and the
 * state of its last evaluation.
 */
abstract class BaseFilter(
    open val name: String = "",
    val criterionProviderKey: String,
    override val filterType: String
) : FilterType<Any> {
    val id: String = UUID.randomUUID().toString()

    var cachedCriterionProviderKeys: Set<String> = emptySet()

    var lastEvaluation: Boolean = false
}
