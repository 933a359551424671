/*
 * Builds the Moshi polymorphic adapter factories that map a label field in JSON objects to
 * concrete subtypes for trigger events, geometries, rule actions, filters and spatial objects.
 * Each factory names the JSON key that holds the label and ties every label, taken from the
 * matching enum entry, to one class. A factory takes effect only once it is added to a Moshi
 * builder. The same factory then writes the label back under that key when serialising, so reading
 * and writing use one mapping.
 */
package au.com.melmeren.point.data

import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.GeometryType
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.model.geo.ObjectType
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.point.net.engine.event.TriggerEvent
import au.com.melmeren.ruleEngine.model.action.Action
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.FilterType
import au.com.melmeren.ruleEngine.model.filter.impl.BearingFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SequenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SpeedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

object PolymorphicAdapters {
    /**
     * Eight event subtypes are keyed by eventType; an unregistered label or a missing eventType
     * makes parsing fail, because no default value or fallback adapter is set.
     */
    val eventAdapterFactory: PolymorphicJsonAdapterFactory<TriggerEvent> =
        PolymorphicJsonAdapterFactory.of(TriggerEvent::class.java, "eventType")
            .withSubtype(TriggerEvent.FenceEnteredEvent::class.java, TriggerEvent.Type.FENCE_ENTERED.jsonName)
            .withSubtype(TriggerEvent.FenceExitedEvent::class.java, TriggerEvent.Type.FENCE_EXITED.jsonName)
            .withSubtype(TriggerEvent.TempoUpdateEvent::class.java, TriggerEvent.Type.TEMPO_UPDATE.jsonName)
            .withSubtype(TriggerEvent.TempoStopEvent::class.java, TriggerEvent.Type.TEMPO_STOP.jsonName)
            .withSubtype(TriggerEvent.SdkInitEvent::class.java, TriggerEvent.Type.SDK_INIT.jsonName)
            .withSubtype(TriggerEvent.SdkResetEvent::class.java, TriggerEvent.Type.SDK_RESET.jsonName)
            .withSubtype(TriggerEvent.GeoTriggerStartEvent::class.java, TriggerEvent.Type.GEO_TRIGGER_START.jsonName)
            .withSubtype(TriggerEvent.GeoTriggerStopEvent::class.java, TriggerEvent.Type.GEO_TRIGGER_STOP.jsonName)

    /**
     * Geometries use their own geometryType key with five shapes; their labels come from typeName,
     * not jsonName as for events.
     */
    val geometryAdapterFactory: PolymorphicJsonAdapterFactory<Geometry> =
        PolymorphicJsonAdapterFactory.of(Geometry::class.java, "geometryType")
            .withSubtype(Point::class.java, GeometryType.POINT.typeName)
            .withSubtype(Circle::class.java, GeometryType.CIRCLE.typeName)
            .withSubtype(BoundingBox::class.java, GeometryType.BOUNDING_BOX.typeName)
            .withSubtype(Polygon::class.java, GeometryType.POLYGON.typeName)
            .withSubtype(LineString::class.java, GeometryType.LINE_STRING.typeName)

    /**
     * Only two action subtypes are registered under actionType, so rule JSON with any other action
     * label cannot be read.
     */
    val actionAdapterFactory: PolymorphicJsonAdapterFactory<Action> =
        PolymorphicJsonAdapterFactory.of(Action::class.java, "actionType")
            .withSubtype(ZoneCheckInOutAction::class.java, Action.Type.ZONE_CHECK_IN_OUT_ACTION.typeName)
            .withSubtype(ApplicationNotificationAction::class.java, Action.Type.APPLICATION_NOTIFICATION.typeName)

    /**
     * The raw FilterType class serves as the base for FilterType<*>. The eight filter subtypes
     * share the filterType key, and every label must differ because withSubtype rejects a repeated
     * label.
     */
    val filterAdapterFactory: PolymorphicJsonAdapterFactory<FilterType<*>> =
        PolymorphicJsonAdapterFactory.of(FilterType::class.java, "filterType")
            .withSubtype(FenceFilter::class.java, FilterType.Type.FENCE.typeName)
            .withSubtype(SequenceFilter::class.java, FilterType.Type.SEQUENCE.typeName)
            .withSubtype(PercentageCrossedFilter::class.java, FilterType.Type.PERCENTAGE_CROSSED.typeName)
            .withSubtype(CalendarDateRangeFilter::class.java, FilterType.Type.CALENDER_DATE_RANGE.typeName)
            .withSubtype(TimeOfDayRangeFilter::class.java, FilterType.Type.TIME_OF_DAY_RANGE.typeName)
            .withSubtype(SpeedFilter::class.java, FilterType.Type.SPEED.typeName)
            .withSubtype(BearingFilter::class.java, FilterType.Type.BEARING.typeName)
            .withSubtype(CompositeFilter::class.java, FilterType.Type.COMPOSITE.typeName)

    /**
     * Fence is the sole ISpatialObject subtype here, so objectType must carry the fence label for
     * a spatial object to parse.
     */
    val spatialObjectAdapterFactory: PolymorphicJsonAdapterFactory<ISpatialObject> =
        PolymorphicJsonAdapterFactory.of(ISpatialObject::class.java, "objectType")
            .withSubtype(Fence::class.java, ObjectType.FENCE.typeName)
}
