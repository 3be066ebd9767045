/*
 * Turns one user action JSON object into a UserAction. The "type" field is read first through the
 * Gson context, and its value picks the class used to read the "data" field. The "id" field is
 * read last as a string. A missing type skips the payload entirely, leaving both type and payload
 * null.
 */
package com.belsaro.data.network.typeadapters

import com.belsaro.data.network.responses.ActionType
// Every kind of action data is read into the one payload class the user action holds.
import com.belsaro.data.network.responses.MfaDetails as ActionData
import com.belsaro.data.network.responses.MfaDetails as MfaActionData
import com.belsaro.data.network.responses.MfaDetails as NewPasswordActionData
import com.belsaro.data.network.responses.MfaDetails as SelectionActionData
import com.belsaro.data.network.responses.UserAction
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class UserActionDeserializer: JsonDeserializer<UserAction> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): UserAction {
        val actionJson = json.asJsonObject
        // When "type" is absent, get returns null and the context yields a null ActionType.
        val actionType = context.deserialize<ActionType>(actionJson.get("type"), ActionType::class.java)

        val action: ActionData? = if (actionType != null) {
            val dataJson = actionJson.get("data")

            // Used as an expression, this when must cover every ActionType, so a new constant
            // needs a branch here.
            when (actionType) {
                ActionType.SELECTION -> {
                    context.deserialize<SelectionActionData>(dataJson, SelectionActionData::class.java)
                }
                ActionType.NEW_PASSWORD -> {
                    context.deserialize<NewPasswordActionData>(dataJson, NewPasswordActionData::class.java)
                }
                ActionType.MFA -> {
                    context.deserialize<MfaActionData>(dataJson, MfaActionData::class.java)
                }
            }
        } else { null }

        // Unlike type and data, id is required: if it is missing, get returns null and the call
        // throws.
        val id = actionJson.get("id").asString
        return UserAction(id, actionType, action)
    }
}
