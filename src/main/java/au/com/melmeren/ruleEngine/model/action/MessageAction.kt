package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonClass

/**
 * Data model for [RuleAction] of type MESSAGE_ACTION
 *
 * @property message Message content for this action,
 * @property title Title of the message,
 * @property actionType Identifier corresponding to the type of action
 *
 */
@JsonClass(generateAdapter = true)
data class MessageAction(val message: String,
                    val title: String,
                    override val actionType: String = RuleActionType.MESSAGE_ACTION.jsonName
) : RuleAction(actionType) {
}
