package au.com.melmeren.point.background

/**
 * Provides mechanisms for the persistence of Rules
 */
interface RulesPersistence {

    /**
     * Saves the associated Rules, and their expiry, for later retrieval.
     *
     * @param rulesString the Rules as a string
     * @param expirySeconds the expiry of the [rulesString], in epoch seconds
     */
    fun save(rulesString: String, expirySeconds: Long)

    /**
     * Loads the Rules, and expiry, that have been persisted.
     *
     * @return The [RulesWithExpiry] that has been persisted.
     * Can be null, which represents no Rules being persisted.
     */
    fun load(): RulesWithExpiry?

    /**
     * Clears the persisted Rules
     */
    fun clear()

    /**
     * Holds the persisted Rules as a string, and their expiry.
     *
     * @param rulesString the Rules as a string
     * @param expirySeconds the expiry of the [rulesString], in epoch seconds
     */
    data class RulesWithExpiry(val rulesString: String, val expirySeconds: Long)
}
