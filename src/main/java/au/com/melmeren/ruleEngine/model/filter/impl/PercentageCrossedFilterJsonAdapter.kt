/*
 * Converts PercentageCrossedFilter objects to and from JSON. It covers the four constructor fields
 * and also the state kept on the object: filterTimes under the key crossedFilters,
 * cachedCriterionProviderKeys and lastEvaluation. fromJson requires percentage, timeOutSeconds and
 * filters, lets filterType fall back to its default, and then overwrites the state fields on the
 * constructed object. Crossed-filter times are written with each filter replaced by its position
 * in filters and read back by looking that position up, so the pairing depends on filters keeping
 * the same order. A reflective defaults constructor is looked up once and cached for bodies
 * without filterType.
 */
package au.com.melmeren.ruleEngine.model.filter.impl

import au.com.melmeren.ruleEngine.model.filter.RuleFilter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PercentageCrossedFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PercentageCrossedFilter>() {
  /**
   * Indexes here match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("percentage", "timeOutSeconds",
      "filters", "filterType", "crossedFilters", "cachedCriterionProviderKeys", "lastEvaluation")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.javaPrimitiveType,
      emptySet(), "percentage")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "timeOutSeconds")

  private val filtersAdapter: JsonAdapter<List<RuleFilter>> =
      moshi.adapter<List<RuleFilter>>(Types.newParameterizedType(List::class.java,
      RuleFilter::class.java), emptySet(), "filters")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "filterType")

  // Crossed filters are keyed by their index in filters: JSON object keys are strings, and a filter is an object.
  private val crossedFiltersAdapter: JsonAdapter<Map<String, Long>> =
      moshi.adapter<Map<String, Long>>(Types.newParameterizedType(Map::class.java,
      String::class.java, Long::class.javaObjectType), emptySet(), "crossedFilters")

  private val keysAdapter: JsonAdapter<Set<String>> =
          moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java,
                  String::class.java), emptySet(), "cachedCriterionProviderKeys")


  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "lastEvaluation")

  /**
   * Cached after the first body without filterType; volatile publication means a race at worst
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PercentageCrossedFilter>? = null

  override fun fromJson(reader: JsonReader): PercentageCrossedFilter {
    var percentage: Double? = null
    var timeOutSeconds: Long? = null
    var filters: List<RuleFilter>? = null
    var filterType: String? = null
    var crossedFilters: Map<String, Long>? = null
    var cachedCriterionProviderKeys: Set<String>? = null
    var lastEvaluation: Boolean? = null
    // Only bit 3 is ever cleared, by filterType, since that is the sole constructor parameter with
    // a default; the other constructor fields are null-checked instead.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for any field throws here; only a field missing from the body reaches the
        // missingProperty checks below.
        0 -> percentage = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage",
            "percentage", reader)
        1 -> timeOutSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeOutSeconds",
            "timeOutSeconds", reader)
        2 -> filters = filtersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filters",
            "filters", reader)
        3 -> {
          filterType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filterType",
              "filterType", reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> crossedFilters = crossedFiltersAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("crossedFilters", "crossedFilters", reader)
        5 -> cachedCriterionProviderKeys = keysAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("cachedCriterionProviderKeys", "cachedCriterionProviderKeys", reader)
        6 -> lastEvaluation = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
      }
    }
    reader.endObject()
    // Call all-args constructor directly if all parameters are present
    if (mask0 == 0xfffffff7.toInt()) {
      // Checked before construction because these three have no default; the error names the
      // missing JSON key.
      if (percentage == null) {
        throw Util.missingProperty("percentage", "percentage", reader)
      }
      if (timeOutSeconds == null) {
        throw Util.missingProperty("timeOutSeconds", "timeOutSeconds", reader)
      }
      if (filters == null) {
        throw Util.missingProperty("filters", "filters", reader)
      }
      return PercentageCrossedFilter(
              percentage = percentage,
              timeOutSeconds = timeOutSeconds,
              filters = filters,
              filterType = filterType as String
      ).apply {
        // Turns index keys back into filters, e.g. {"1": 5000} with filters [a, b, c] gives {b:
        // 5000}; a key that is not a number or not a valid index throws. Without crossedFilters in
        // the JSON, the constructed map is kept.
        this.filterTimes = crossedFilters?.mapKeys { this.filters[it.key.toInt()] }?.toMutableMap() ?: this.filterTimes
        this.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: this.cachedCriterionProviderKeys
        this.lastEvaluation = lastEvaluation ?: this.lastEvaluation
      }
    }
    // Reached only when filterType was absent, so mask0 is still -1 and its bit 3 makes the
    // constructor use filterType's default.
    val constructorRef = this.constructorRef ?:
        PercentageCrossedFilter::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
        Long::class.javaPrimitiveType, List::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Required fields are checked inline in argument order, so percentage is reported first when
    // several are missing.
    return constructorRef.newInstance(percentage ?: throw Util.missingProperty("percentage",
        "percentage", reader), timeOutSeconds ?: throw Util.missingProperty("timeOutSeconds",
        "timeOutSeconds", reader), filters ?: throw Util.missingProperty("filters", "filters",
        reader), filterType, mask0,
        null).apply {
          this.filterTimes = crossedFilters?.mapKeys { this.filters[it.key.toInt()] }?.toMutableMap() ?: this.filterTimes
          this.cachedCriterionProviderKeys = cachedCriterionProviderKeys ?: this.cachedCriterionProviderKeys
          this.lastEvaluation = lastEvaluation ?: this.lastEvaluation
        }
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("PercentageCrossedFilter").append(')') }

  override fun toJson(writer: JsonWriter, value: PercentageCrossedFilter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("percentage")
    doubleAdapter.toJson(writer, value.percentage)
    writer.name("timeOutSeconds")
    longAdapter.toJson(writer, value.timeOutSeconds)
    writer.name("filters")
    filtersAdapter.toJson(writer, value.filters)
    writer.name("filterType")
    stringAdapter.toJson(writer, value.filterType)
    writer.name("crossedFilters")
    // Each filter key becomes its index in value.filters as a string, the form fromJson reads
    // back; indexOf returns the first equal filter.
    crossedFiltersAdapter.toJson(writer, value.filterTimes.mapKeys { value.filters.indexOf(it.key).toString() })
    writer.name("cachedCriterionProviderKeys")
    keysAdapter.toJson(writer, value.cachedCriterionProviderKeys)
    writer.name("lastEvaluation")
    booleanAdapter.toJson(writer, value.lastEvaluation)
    writer.endObject()
  }
}
