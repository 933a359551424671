package au.com.melmeren.ruleEngine.model.filter

/**
 * A condition of a rule, evaluated against a criterion of type [T].
 */
interface FilterType<T> {
    val filterType: String

    enum class Type(val typeName: String) {
        FENCE("fence"),
        SEQUENCE("sequence"),
        PERCENTAGE_CROSSED("percentageCrossed"),
        CALENDER_DATE_RANGE("calendarDateRange"),
        TIME_OF_DAY_RANGE("timeOfDayRange"),
        SPEED("speed"),
        BEARING("bearing"),
        COMPOSITE("composite")
    }
}
