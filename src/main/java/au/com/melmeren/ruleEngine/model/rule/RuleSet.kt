/*
 * Bundles rules with a validity date range and an optional area, plus the id and creation time
 * kept by TimestampedEntity. Iterating walks the rule set itself, and equality checks entity
 * state, area, date range, then rules.
 */
package au.com.melmeren.ruleEngine.model.rule

import au.com.melmeren.lang.LangUtils
import au.com.melmeren.model.TimestampedEntity
import au.com.melmeren.model.geo.Geometry
import au.com.melmeren.schedule.model.range.DateRange
import au.com.melmeren.util.id.IdGenerator
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date

@JsonClass(generateAdapter = true)
class RuleSet(val rules: MutableSet<Rule> = mutableSetOf<Rule>(),

              val validDateRange: DateRange = DateRange(Date(), 0.0),

              val validArea: Geometry? = null,

              override val id: String = IdGenerator().generate(),

              override val creationTime: Date = Date()): TimestampedEntity<Any>(id, creationTime), Iterable<Rule>, Serializable {

  /**
   * Returns the set's own iterator, so calling remove() through it removes rules from this
   * RuleSet.
   */
  override fun iterator(): MutableIterator<Rule> {
      return rules.iterator()
  }

  override fun toString(): String {
    return "RuleSet(rules=${rules.toString()}, validDateRange=${validDateRange.toString()}, validArea=${validArea.toString()}, id=${id.toString()}, creationTime=${creationTime.toString()})"
  }

  override fun equals(other: Any?): Boolean {
    if (this===other) return true

    if (other !is RuleSet) return false

    // Checks the inherited TimestampedEntity state first and returns early on any mismatch, as
    // each later step does.
    var result = super.equals(other)
    if (!result)
        return result

    result = other.validArea==validArea
    if (!result)
        return result

    result = other.validDateRange==validDateRange
    if (!result)
        return result

    return LangUtils.areEqual(rules, other.rules)
  }

  /**
   * Combines rules, date range, area (0 when null) and id with factor 31; creationTime is not
   * included.
   */
  override fun hashCode(): Int {
    var result = rules.hashCode()
    result = 31 * result + validDateRange.hashCode()
    result = 31 * result + (validArea?.hashCode() ?: 0)
    result = 31 * result + id.hashCode()
    return result
  }
}
