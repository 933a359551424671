package au.com.melmeren.application.model.filter

/**
 * The keys of the criteria that filters are evaluated against.
 */
enum class CriterionKeys {
    Time,
    Location
}
