package au.com.melmeren.ruleEngine.model.action

/**
 * What a rule does when its filter passes. Actions of the same type are equal.
 */
abstract class Action {
    enum class Type(val typeName: String) {
        ZONE_CHECK_IN_OUT_ACTION("zoneCheckInOut"),
        APPLICATION_NOTIFICATION("applicationNotification")
    }

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.name.hashCode()

    override fun toString(): String = javaClass.simpleName
}
