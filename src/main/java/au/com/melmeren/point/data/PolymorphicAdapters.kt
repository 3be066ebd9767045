/*
 * Builds five Moshi polymorphic factories, each tied to one base type and one JSON label key. On
 * write, a factory adds that key with the label registered for the value's class. On read, it uses
 * the key's value to choose the concrete class. Labels come from properties of enum constants
 * (jsonName, typeName, obName), so the JSON contract follows those enums. No default or fallback
 * adapter is set. Reading an unknown label therefore throws JsonDataException, and writing an
 * unregistered subclass throws IllegalArgumentException. MoshiProvider registers all five through
 * the getters below.
 */
package au.com.melmeren.point.data

import au.com.melmeren.application.model.filter.impl.BeaconFilter
import au.com.melmeren.application.model.filter.impl.FenceFilter
import au.com.melmeren.application.model.geo.Fence
import au.com.melmeren.application.model.indoor.Beacon
import au.com.melmeren.model.geo.BoundingBox
import au.com.melmeren.model.geo.Circle
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.model.geo.GeometryType
import au.com.melmeren.model.geo.ISpatialObject
import au.com.melmeren.model.geo.LineString
import au.com.melmeren.model.geo.ObjectType
import au.com.melmeren.model.geo.Point
import au.com.melmeren.model.geo.Polygon
import au.com.melmeren.point.model.TriggerEvent
import au.com.melmeren.point.model.TriggerEvent.BeaconDetectedEvent
import au.com.melmeren.point.model.TriggerEvent.BeaconLostEvent
import au.com.melmeren.point.model.TriggerEvent.FenceEnteredEvent
import au.com.melmeren.point.model.TriggerEvent.FenceExitedEvent
import au.com.melmeren.point.model.TriggerEvent.GeoTriggerStartEvent
import au.com.melmeren.point.model.TriggerEvent.GeoTriggerStopEvent
import au.com.melmeren.point.model.TriggerEvent.SdkInitEvent
import au.com.melmeren.point.model.TriggerEvent.SdkResetEvent
import au.com.melmeren.point.model.TriggerEvent.TempoStopEvent
import au.com.melmeren.point.model.TriggerEvent.TempoUpdateEvent
import au.com.melmeren.point.model.TriggerEvent.Type
import au.com.melmeren.ruleEngine.model.action.ApplicationNotificationAction
import au.com.melmeren.ruleEngine.model.action.MessageAction
import au.com.melmeren.ruleEngine.model.action.RuleAction
import au.com.melmeren.ruleEngine.model.action.RuleAction.RuleActionType.APPLICATION_NOTIFICATION
import au.com.melmeren.ruleEngine.model.action.RuleAction.RuleActionType.MESSAGE_ACTION
import au.com.melmeren.ruleEngine.model.action.RuleAction.RuleActionType.URL_ACTION
import au.com.melmeren.ruleEngine.model.action.RuleAction.RuleActionType.ZONE_CHECK_IN_OUT_ACTION
import au.com.melmeren.ruleEngine.model.action.URLAction
import au.com.melmeren.ruleEngine.model.action.ZoneCheckInOutAction
import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType.BEACON
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType.FENCE
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType.PERCENTAGE_CROSSED
import au.com.melmeren.ruleEngine.model.filter.RuleFilter.RuleFilterType.SEQUENCE
import au.com.melmeren.ruleEngine.model.filter.impl.BearingFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CalendarDateRangeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.CompositeFilter
import au.com.melmeren.ruleEngine.model.filter.impl.PercentageCrossedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SequenceFilter
import au.com.melmeren.ruleEngine.model.filter.impl.SpeedFilter
import au.com.melmeren.ruleEngine.model.filter.impl.TimeOfDayRangeFilter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 *
 * The PolymorphicAdapters object adapters for the polymorphic models
 *
 */

object PolymorphicAdapters {

    /**
     * TriggerEvent JSON carries its subtype in "eventType", and ten event classes are registered.
     * withSubtype throws IllegalArgumentException if two subtypes share a label, so each
     * Type.jsonName used here must be distinct.
     */
    private val triggerEventAdapter: PolymorphicJsonAdapterFactory<TriggerEvent> = PolymorphicJsonAdapterFactory.of(
        TriggerEvent::class.java, "eventType")
        .withSubtype(FenceEnteredEvent::class.java, Type.FENCE_ENTERED.jsonName)
        .withSubtype(FenceExitedEvent::class.java, Type.FENCE_EXITED.jsonName)
        .withSubtype(BeaconDetectedEvent::class.java, Type.BEACON_DETECTED.jsonName)
        .withSubtype(BeaconLostEvent::class.java, Type.BEACON_LOST.jsonName)
        .withSubtype(TempoUpdateEvent::class.java, Type.TEMPO_UPDATE.jsonName)
        .withSubtype(TempoStopEvent::class.java, Type.TEMPO_STOP.jsonName)
        .withSubtype(SdkInitEvent :: class.java, Type.SDK_INIT.jsonName)
        .withSubtype(SdkResetEvent :: class.java, Type.SDK_RESET.jsonName)
        .withSubtype(GeoTriggerStartEvent :: class.java, Type.GEO_TRIGGER_START.jsonName)
        .withSubtype(GeoTriggerStopEvent :: class.java, Type.GEO_TRIGGER_STOP.jsonName)

    /**
     * Geometry JSON carries its subtype in "geometryType", and five shapes are registered, each
     * labelled by GeometryType.typeName.
     */
    private val geometryAdapter: PolymorphicJsonAdapterFactory<Geometry> = PolymorphicJsonAdapterFactory.of(
        Geometry::class.java, "geometryType")
        .withSubtype(Point::class.java, GeometryType.POINT.typeName)
        .withSubtype(Circle::class.java, GeometryType.CIRCLE.typeName)
        .withSubtype(BoundingBox::class.java, GeometryType.BOUNDING_BOX.typeName)
        .withSubtype(Polygon::class.java, GeometryType.POLYGON.typeName)
        .withSubtype(LineString::class.java, GeometryType.LINE_STRING.typeName)

    /**
     * RuleAction JSON carries its subtype in "actionType", and four action classes are registered
     * under RuleActionType.jsonName labels.
     */
    private val actionAdapter : PolymorphicJsonAdapterFactory<RuleAction> =
        PolymorphicJsonAdapterFactory.of(RuleAction::class.java, "actionType")
            .withSubtype(ZoneCheckInOutAction::class.java,ZONE_CHECK_IN_OUT_ACTION.jsonName)
            .withSubtype(URLAction::class.java,URL_ACTION.jsonName)
            .withSubtype(MessageAction::class.java,MESSAGE_ACTION.jsonName)
            .withSubtype(ApplicationNotificationAction::class.java, APPLICATION_NOTIFICATION.jsonName)


    /**
     * RuleFilter JSON carries its subtype in "filterType", and nine filter classes are registered.
     * FilterHashSetMoshiAdapter relies on this factory to read and write each element of a filter
     * set.
     */
    private val filterAdapter : PolymorphicJsonAdapterFactory<RuleFilter> =
        PolymorphicJsonAdapterFactory.of(RuleFilter::class.java, "filterType")
            .withSubtype(FenceFilter::class.java,FENCE.jsonName)
            .withSubtype(BeaconFilter::class.java,BEACON.jsonName)
            .withSubtype(SequenceFilter::class.java,SEQUENCE.jsonName)
            .withSubtype(PercentageCrossedFilter::class.java,PERCENTAGE_CROSSED.jsonName)
            .withSubtype(CalendarDateRangeFilter::class.java,RuleFilterType.CALENDER_DATE_RANGE.jsonName)
            .withSubtype(TimeOfDayRangeFilter :: class.java,RuleFilterType.TIME_OF_DAY_RANGE.jsonName)
            .withSubtype(SpeedFilter :: class.java, RuleFilterType.SPEED.jsonName)
            .withSubtype(BearingFilter :: class.java, RuleFilterType.BEARING.jsonName)
            .withSubtype(CompositeFilter :: class.java, RuleFilterType.COMPOSITE.jsonName)


    /**
     * ISpatialObject JSON carries its subtype in "objectType", with Fence and Beacon as the only
     * two choices. SpatialObjectConverter stores Room columns through this mapping.
     */
    private val spatialObjectAdapter : PolymorphicJsonAdapterFactory<ISpatialObject> =
        PolymorphicJsonAdapterFactory.of(ISpatialObject::class.java, "objectType")
            .withSubtype(Fence::class.java,ObjectType.FENCE.obName)
            .withSubtype(Beacon::class.java,ObjectType.BEACON.obName)

    /**
     * Unlike the other four getters, this one is internal, so the trigger event factory cannot be
     * reached from outside the module.
     */
    internal fun getTriggerEventAdapter(): PolymorphicJsonAdapterFactory<TriggerEvent> = triggerEventAdapter

    fun getGeometryAdapter(): PolymorphicJsonAdapterFactory<Geometry> = geometryAdapter

    fun getActionAdapter() : PolymorphicJsonAdapterFactory<RuleAction> = actionAdapter

    fun getFilterAdapter() : PolymorphicJsonAdapterFactory<RuleFilter> = filterAdapter

    fun getSpatialObjectAdapter() : PolymorphicJsonAdapterFactory<ISpatialObject> = spatialObjectAdapter
}
