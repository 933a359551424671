package au.com.melmeren.point.net.engine

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.ruleEngine.model.filter.ZoneFilter
import au.com.melmeren.ruleEngine.model.rule.Rule

/**
 * Stores all the triggers we can use to identify the triggering criteria on fences fired
 */
@Suppress("WeakerAccess")
class ZoneTrigger(internal val id: String) {
    internal val spatialObjects: MutableSet<ISpatialObject> = mutableSetOf()
    internal val filters: MutableSet<ZoneFilter> = mutableSetOf()
    internal val rules: MutableSet<Rule> = mutableSetOf()

    /**
     * Add a spatial object
     * @param spatialObject spatial object to be added to be set
     */
    fun addSpatialObject(spatialObject: ISpatialObject): Boolean =
        this.spatialObjects.add(spatialObject)

    fun getId() = id

    /**
     * The getters return copies, so callers can't change the trigger's own sets.
     */
    fun getFilters() = this.filters.toSet()

    fun getRules() = this.rules.toSet()

    fun getSpatialObjects() = this.spatialObjects.toSet()

    /**
     * All three sets must be non-empty. If any one is empty, there are no triggers.
     */
    fun hasTriggers() = this.spatialObjects.isNotEmpty() &&
            this.filters.isNotEmpty() &&
            this.rules.isNotEmpty()

    internal val hasTriggers get() = hasTriggers()

    override fun toString(): String =
        "ZoneTrigger(id='$id', triggeringSpatialObjects=${spatialObjects.map {"${it.objectType}, " +
                "${it.geometry.geometryType}"}}, " +
                "triggeringFilters=${filters.map {
            "${it.spatialObject.objectType}, ${it.spatialObject.geometry.geometryType}"
        }}, "+
                "triggeringRules=${rules.map { "${it.ruleId}, ${it.filter}, ${it.actions}, ${it.destination?.name}"}})"

    /**
     * Add a filter
     * @param filter zone filter to be added to be set
     */
    fun addFilter(filter: ZoneFilter): Boolean =
        this.filters.add(filter)

    /**
     * Add a rule
     * @param rule rule which handles the triggers behavior
     */
    fun addRule(rule: Rule): Boolean =
        this.rules.add(rule)

    /**
     * Clear triggers sets
     */
    internal fun clear() {
        // This empties all three sets and keeps the id. hasTriggers stays false until each set
        // gets an entry again.
        this.spatialObjects.clear()
        this.filters.clear()
        this.rules.clear()
    }
}
