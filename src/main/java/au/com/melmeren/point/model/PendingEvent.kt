/*
 * Models an event that is waiting to be handled, tied to a notification zone, a trigger chain id
 * and a spatial object. The fence variant redeclares these three as public properties, passes them
 * up to the base class, and also carries a mutable list of fence entry events. The JsonClass
 * annotation asks for the JSON adapter of the fence variant.
 */
package au.com.melmeren.point.model

import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.point.net.engine.event.NotificationZoneInfo
import au.com.melmeren.point.net.engine.event.TriggerEvent
import com.squareup.moshi.JsonClass
import java.util.UUID

internal sealed class PendingEvent(private val zoneInfo: NotificationZoneInfo,
                                   private val triggerChainId: UUID,
                                   private val spatialObject: ISpatialObject) {

    @JsonClass(generateAdapter = true)
    internal data class PendingFenceEvent(val zoneInfo: NotificationZoneInfo,
                                          val triggerChainId: UUID,
                                          val spatialObject: ISpatialObject,
                                          val fenceEntryEvents: MutableList<TriggerEvent.FenceEnteredEvent>) : PendingEvent(zoneInfo, triggerChainId, spatialObject)

}
