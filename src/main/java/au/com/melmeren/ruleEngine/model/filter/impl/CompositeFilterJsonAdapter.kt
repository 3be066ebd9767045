/*
 * Converts CompositeFilter objects to and from JSON objects with the fields operator, name,
 * description, filters and lastEvaluation. Each value goes through an adapter taken from the Moshi
 * instance at construction. Reading records in a bit mask which constructor fields appeared, then
 * uses either the plain constructor or a defaults constructor found by reflection and cached after
 * first use. lastEvaluation is not a constructor argument, so both read paths assign it on the
 * built object. Writing always emits all five fields.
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

class CompositeFilterJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompositeFilter>() {
  /**
   * Positions in this list are the indexes selectName returns in fromJson, so reordering it
   * requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("operator", "name", "description",
      "filters", "lastEvaluation")

  private val operatorAdapter: JsonAdapter<CompositeFilter.Operator> =
      moshi.adapter<CompositeFilter.Operator>(CompositeFilter.Operator::class.java, emptySet(),
      "operator")

  /**
   * Serves both name and description.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val filtersAdapter: JsonAdapter<List<RuleFilter>> =
      moshi.adapter<List<RuleFilter>>(Types.newParameterizedType(List::class.java,
      RuleFilter::class.java), emptySet(), "filters")

  private val lastEvaluationAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "lastEvaluation")

  /**
   * Filled on the first read that lacks a constructor field; volatile so other threads see the
   * cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CompositeFilter>? = null

  override fun fromJson(reader: JsonReader): CompositeFilter {
    var operator_: CompositeFilter.Operator? = null
    var name: String? = null
    var description: String? = null
    var filters: List<RuleFilter>? = null
    var lastEvaluation: Boolean? = null
    // Starts with every bit set; bits 0 to 3 are cleared as operator, name, description and
    // filters are read, and any bit still set marks that parameter for its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected rather than treated as absent, here and in every
          // branch below.
          operator_ = operatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator_",
              "operator", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          filters = filtersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filters",
            "filters", reader)
          mask0 = mask0 and (8.inv())
        }
        // Not tracked in the mask because lastEvaluation is applied after construction, not passed
        // to it.
        4 -> lastEvaluation = lastEvaluationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lastEvaluation", "lastEvaluation", reader)
      }
    }
    reader.endObject()
    // Call all-args constructor directly if all parameters are present
    if (mask0 == 0xfffffff0.toInt()) {
      return CompositeFilter(
          operator = operator_ as CompositeFilter.Operator,
          name = name as String,
          description = description as String,
          filters = filters as List<RuleFilter>
      ).apply {
          // Keeps the constructor's lastEvaluation when the JSON had none.
          this.lastEvaluation = lastEvaluation ?: this.lastEvaluation
          }
    }
    // For a body with only operator and filters, mask0 is -1 & ~1 & ~8 = 0xfffffff6, so bits 1 and
    // 2 stay set and this constructor defaults name and description.
    val constructorRef = this.constructorRef ?:
        CompositeFilter::class.java.getDeclaredConstructor(CompositeFilter.Operator::class.java,
        String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return constructorRef.newInstance(operator_, name, description, filters, mask0,
        null).apply {
      this.lastEvaluation = lastEvaluation ?: this.lastEvaluation
    }
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CompositeFilter").append(')') }

  override fun toJson(writer: JsonWriter, value: CompositeFilter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("operator")
    operatorAdapter.toJson(writer, value?.operator)
    writer.name("name")
    stringAdapter.toJson(writer, value?.name)
    writer.name("description")
    stringAdapter.toJson(writer, value?.description)
    writer.name("filters")
    filtersAdapter.toJson(writer, value?.filters)
    writer.name("lastEvaluation")
    lastEvaluationAdapter.toJson(writer, value?.lastEvaluation)
    writer.endObject()
  }
}
