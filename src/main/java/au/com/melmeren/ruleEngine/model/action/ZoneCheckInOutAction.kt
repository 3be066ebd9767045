package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonClass

/**
 * Data model for [RuleAction] of type ZONE_CHECK_IN_OUT_ACTION
 *
 * @property checkOut True if this action was triggered by a checkOut event,
 * @property notifyApplication True if this action needs to be sent to client application when processed,
 * @property suppressionSeconds Time in seconds while this trigger will not be valid after a successful detection. The default value e.g. Double(0) as no suppression,
 * @property zoneId Unique ID of the Zone,
 * @property zoneName Name of the Zone,
 * @property zoneDescription Description of the Zone,
 * @property actionType Identifier corresponding to the type of action
 *
 */
@JsonClass(generateAdapter = true)
data class ZoneCheckInOutAction(val checkOut: Boolean,
                           val notifyApplication: Boolean,
                           val suppressionSeconds: Double = 0.0,
                           val zoneId: String,
                           val zoneName: String,
                           val zoneDescription: String,
                           override val actionType: String= RuleActionType.ZONE_CHECK_IN_OUT_ACTION.jsonName
) : RuleAction(actionType) {

}
