package au.com.melmeren.point.data

import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The FilterHashSetMoshiAdapter object serializes the list of filters to Json and back.
 */
object FilterHashSetMoshiAdapter {

    /**
     * This function converts a json list of RuleFilter to a HashSet object.
     */
    @FromJson
    fun arrayListFromJson(list: List<RuleFilter>) = HashSet(list)

    /**
     * This function converts given HashSet set to a json list.
     */
    @ToJson
    fun hashSetToJson(list: HashSet<RuleFilter>) = list.toList()
}
