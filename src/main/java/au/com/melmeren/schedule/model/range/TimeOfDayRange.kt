package au.com.melmeren.schedule.model.range

import au.com.melmeren.schedule.model.value.TimeOfDay

/**
 * The times of day from [start] to [end]; the whole day unless given.
 */
data class TimeOfDayRange internal constructor(
    internal val start: TimeOfDay = TimeOfDay(0, 0, 0),
    internal val end: TimeOfDay = TimeOfDay(23, 59, 59)
)
