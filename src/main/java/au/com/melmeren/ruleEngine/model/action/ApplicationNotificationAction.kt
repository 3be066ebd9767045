package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonClass

/**
 * Both parameters have defaults, so an empty JSON object decodes to empty customData and the
 * APPLICATION_NOTIFICATION type.
 */
@JsonClass(generateAdapter = true)
/**
 * Data model for [RuleAction] of type APPLICATION_NOTIFICATION
 *
 * @property customData The additional data to be sent to client application when this action is processed,
 * @property actionType Identifier corresponding to the type of action
 */
data class ApplicationNotificationAction(
        val customData: Map<String, String> = mapOf(),
        override val actionType:String = RuleActionType.APPLICATION_NOTIFICATION.jsonName
) : RuleAction(actionType) {
}
