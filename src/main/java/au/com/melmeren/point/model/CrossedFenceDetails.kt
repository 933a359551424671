package au.com.melmeren.point.model

import au.com.melmeren.point.net.engine.lufilter.FilteredLocation
import org.threeten.bp.Instant

/**
 * Where and when the device crossed a fence.
 */
data class CrossedFenceDetails(val location: LocationDetails, val crossTime: Instant) {
    constructor(location: FilteredLocation) : this(location.toLocationDetails(), Instant.ofEpochMilli(location.getTime()))
}
