package au.com.melmeren.point.data

import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Serializes a set of filters to a json list and back, reading it as a HashSet.
 */
object FilterLinkedHashSetMoshiAdapter {

    /**
     * Duplicate filters in the json list collapse into one, and list order is not kept.
     */
    @FromJson
    fun arrayListFromJson(list: List<RuleFilter>) = HashSet(list)

    /**
     * Writes the set in its iteration order.
     */
    @ToJson
    fun hashSetToJson(list: HashSet<RuleFilter>) = list.toList()
}
