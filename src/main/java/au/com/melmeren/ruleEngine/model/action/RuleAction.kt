package au.com.melmeren.ruleEngine.model.action

import java.io.Serializable

/**
 * Base class of the rule actions.
 *
 * @param actionType the type of the action to be taken
 * */
open class RuleAction(open val actionType: String) : Serializable {

    /**
     * Each constant pairs an action model with its JSON type name, for example zoneCheckInOut for
     * a ZoneCheckInOutAction.
     */
    enum class RuleActionType(val jsonName : String)  {

        /** Action model corresponds to an [ApplicationNotification] */
        APPLICATION_NOTIFICATION("applicationNotification"),

        /** Action model corresponds to a [MessageAction] */
        MESSAGE_ACTION("message"),

        /** Action model corresponds to an [UrlAction] */
        URL_ACTION("url"),

        /** Action model corresponds to an [ZoneCheckInOutAction] */
        ZONE_CHECK_IN_OUT_ACTION("zoneCheckInOut")

    }

}
