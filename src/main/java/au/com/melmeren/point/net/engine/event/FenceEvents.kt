/*
 * Interfaces for the fields that fence entry, fence exit, Tempo update and Tempo stop events have
 * in common, so callers can read them without knowing the concrete event.
 */
package au.com.melmeren.point.net.engine.event

import java.util.UUID

interface FenceEntered {
    val fenceId: UUID
    val fenceName: String
}

interface FenceExited {
    val fenceId: UUID
    val fenceName: String
    val distance: Double
    val distanceRequired: Double
    val dwellTime: Long
}

interface TempoUpdate {
    val destinationId: String
    val slimUpdate: Boolean
}

interface TempoStop {
    val destinationId: String
    val stopReason: TriggerEvent.TempoStopEvent.StopReason
}
