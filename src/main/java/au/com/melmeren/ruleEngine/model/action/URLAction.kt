package au.com.melmeren.ruleEngine.model.action

import com.squareup.moshi.JsonClass

/**
 * Data model for [RuleAction] of type URL_ACTION
 *
 * @property url URL string,
 * @property actionType Identifier corresponding to the type of action
 *
 */
@JsonClass(generateAdapter = true)
data class URLAction(val url: String, override val actionType: String= RuleActionType.URL_ACTION.jsonName
                  ) : RuleAction(actionType) {

}
